/*
 * Holds a set of report settings that callers assemble through the nested Builder. Each setter
 * stores one value and returns the same builder so calls can be chained, and build passes the
 * builder to the constructor, which copies every field. Fields never set keep null, 0 or false,
 * and the builder can be reused to build further options.
 */
package com.tencent.lcs.module.report;

import android.content.Context;

public class ReporterOption {

    public String bid;
    public int sourceType;
    public Context context;
    public String tid;
    public String oper;
    public String defaultAction;
    public String module;
    public String action;
    public boolean debug;

    /**
     * Public, so a caller may also pass a Builder directly; changing the builder afterwards does
     * not alter an option already built, because its fields were copied here.
     */
    public ReporterOption(Builder builder) {
        bid = builder.bid;
        sourceType = builder.sourceType;
        context = builder.context;
        tid = builder.tid;
        oper = builder.oper;
        defaultAction = builder.defaultAction;
        module = builder.module;
        action = builder.action;
        debug = builder.debug;
    }

    /**
     * None of the values are validated, so a missing bid or context only shows up where the option
     * is read.
     */
    public static class Builder {
        private String bid;
        private int sourceType;
        private String tid;
        private String oper;
        private String defaultAction;
        private String module;
        private String action;
        private boolean debug;
        private Context context;

        public Builder setBid(String bid) {
            this.bid = bid;
            return this;
        }

        public Builder setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setOper(String oper) {
            this.oper = oper;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setDefaultAction(String defaultAction) {
            this.defaultAction = defaultAction;
            return this;
        }

        public Builder setTid(String tid) {
            this.tid = tid;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        public ReporterOption build() {
            return new ReporterOption(this);
        }
    }
}
