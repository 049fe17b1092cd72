/*
 * Outcome value with an integer code where 0 means success; success() gives code 0 with message
 * "ok", and failure() rejects code 0 with IllegalArgumentException, so a failure can never read as
 * success.
 */
package com.webank.mbank.baseui.imagepicker;

public class Result  {
    private int code;
    private String message;


    private Result(int code,String message){
        this.code = code;
        this.message = message;

    }

    public static Result failure(int code,String message){
        if(code==0){
            throw new IllegalArgumentException("code==0 is success,fail code must be !=0");
        }
        return new Result(code,message);
    }



    public static Result success(){
        return new Result(0,"ok");
    }

    public boolean isSuccess(){
        return code==0;
    }

    public String getMessage() {
        return message;
    }
}
