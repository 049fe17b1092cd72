/*
 * Gathers recording settings through setters, each of which logs the value, into a lazily created
 * singleton, and turns them into event reports through SvReporterAgent. Each report method does
 * nothing unless a reporter is installed. Otherwise it builds a type-2 report with an action name,
 * sends it, and logs any exception instead of propagating it. The two start-record events also
 * carry the encoded settings. release clears the settings and drops the instance, so the next
 * getInstance starts from defaults.
 */
package com.tencent.common.reportutils;

import com.tencent.common.loggerutils.SvLogger;

public class ReportDataCollection {

    /**
     * Cleared by release; the next getInstance then builds a fresh instance with default settings.
     */
    private static ReportDataCollection instance;
    private final String tag = "ReportDataCollection";

    /**
     * Defaults match reset(): front camera on, every other flag off and both counters zero.
     */
    private boolean frontCamera = true;
    private boolean useMusic = false;
    private boolean useFilter = false;
    private boolean pendant = false;
    private boolean speedCapped = false;

    private int recordTime = 0;
    private int cutNums = 0;

    private ReportDataCollection() {
    }

    public static ReportDataCollection getInstance() {
        if(instance == null) {
            instance = new ReportDataCollection();
        }

        return instance;
    }

    public void release() {
        // Calls reset on the static instance, so release needs an instance to exist when it is
        // called.
        instance.reset();
        instance = null;
    }

    /**
     * Restores the initial values. Since release then drops the instance, this only matters to
     * callers still holding a reference to the old object.
     */
    private void reset() {
        frontCamera = true;
        useMusic = false;
        useFilter = false;
        pendant = false;
        speedCapped = false;

        recordTime = 0;
        cutNums = 0;
    }

    public void setFrontCamera(boolean m_frontCamera) {
        SvLogger.info(tag, "setFrontCamera:" + m_frontCamera);
        frontCamera = m_frontCamera;
    }

    public void setUseMusic(boolean m_useMusic) {
        SvLogger.info(tag, "setUseMusic:" + m_useMusic);
        useMusic = m_useMusic;
    }

    public void setUseFilter(boolean m_useFilter) {
        SvLogger.info(tag, "setUseFilter:" + m_useFilter);
        useFilter = m_useFilter;
    }

    public void setPendant(boolean m_pendant) {
        SvLogger.info(tag, "isPendant:" + m_pendant);
        pendant = m_pendant;
        // Also copies the value into the shared EditDataReportCollection, so its parcelable data
        // carries the same pendant flag.
        EditDataReportCollection.getInstance().pendant = m_pendant;
    }

    public void setRecordTime(int recordTime) {
        SvLogger.info(tag, "setRecordTime:" + recordTime);
        this.recordTime = recordTime;
    }

    public void setSpeedCap(float speedCap) {
        // Any speed that differs from 1 by more than 0.00001 counts as changed: 1.0f gives false,
        // while 0.5f or 2.0f give true. The tolerance absorbs float rounding near 1.
        speedCapped = Math.abs(speedCap - 1) > 0.00001 ? true : false;
        SvLogger.info(tag, "setSpeedCap:" + speedCap);
    }

    public void setCutNums(int cutNums) {
        SvLogger.info(tag, "setCutNums:" + cutNums);
        this.cutNums = cutNums;
    }


    public void reportStartRecord() {
        // With no reporter installed, nothing is built or sent, so the event is dropped rather
        // than queued.
        if(SvReporterAgent.isInitialized()) {
            try {
                // Booleans are encoded as 1 for yes and 2 for no. obj2 combines two flags: front
                // camera with pendant gives 1, front camera without pendant gives 2, and back
                // camera gives 3 whatever the pendant flag is.
                SvReporterAgent
                        .createReportInfo(2)
                        .putString("action", "start_record")
                        .putInt("obj1", frontCamera ? 1 : 2)
                        .putInt("obj2", frontCamera ? pendant ? 1 : 2 : 3)
                        .putInt("obj3", useFilter ? 1 : 2)
                        .putInt("res1", useMusic ? 1 : 2)
                        .putInt("res2", speedCapped ? 1 : 2)
                        .send();
            } catch (Exception e) {
                // Exceptions from building or sending are logged and not rethrown, so the caller
                // carries on.
                SvLogger.error(tag, e.getMessage());
            }
        }
    }

    public void reportStartRecordSuccess() {
        if(SvReporterAgent.isInitialized()) {
            try {
                // Uses the same encoding as reportStartRecord, except that obj1 carries recordTime
                // instead of the camera flag and res3 adds cutNums. Both are stored as strings, so
                // a recordTime of 12 is sent as "12".
                SvReporterAgent
                        .createReportInfo(2)
                        .putString("action", "start_record_success")
                        .putInt("obj1",recordTime)
                        .putInt("obj2", frontCamera ? pendant ? 1 : 2 : 3)
                        .putInt("obj3", useFilter ? 1 : 2)
                        .putInt("res1", useMusic ? 1 : 2)
                        .putInt("res2", speedCapped ? 1 : 2)
                        .putInt("res3", cutNums)
                        .send();
            } catch (Exception e) {
                SvLogger.error(tag, e.getMessage());
            }
        }
    }

    public void reportRecordTuya() {
        if(SvReporterAgent.isInitialized()) {
            try {
                // These action-only events carry no settings; only the action string tells them
                // apart.
                SvReporterAgent
                        .createReportInfo(2)
                        .putString("action", "record_tuya")
                        .send();
            } catch (Exception e) {
                SvLogger.error(tag, e.getMessage());
            }
        }
    }

    public void reportRecordTuyaSuccess() {
        if(SvReporterAgent.isInitialized()) {
            try {
                SvReporterAgent
                        .createReportInfo(2)
                        .putString("action", "record_tuya_success")
                        .send();
            } catch (Exception e) {
                SvLogger.error(tag, e.getMessage());
            }
        }
    }

    public void reportRecordText() {
        if(SvReporterAgent.isInitialized()) {
            try {
                SvReporterAgent
                        .createReportInfo(2)
                        .putString("action", "record_text")
                        .send();
            } catch (Exception e) {
                SvLogger.error(tag, e.getMessage());
            }
        }
    }

    public void reportRecordTextSuccess() {
        if(SvReporterAgent.isInitialized()) {
            try {
                SvReporterAgent
                        .createReportInfo(2)
                        .putString("action", "record_text_success")
                        .send();
            } catch (Exception e) {
                SvLogger.error(tag, e.getMessage());
            }
        }
    }

    public void reportRecordSpeed() {
        if(SvReporterAgent.isInitialized()) {
            try {
                SvReporterAgent
                        .createReportInfo(2)
                        .putString("action", "record_speed")
                        .send();
            } catch (Exception e) {
                SvLogger.error(tag, e.getMessage());
            }
        }
    }

    public void reportRecordSpeedSecond() {
        if(SvReporterAgent.isInitialized()) {
            try {
                // Sends the same "record_speed" action as reportRecordSpeed, so the two calls
                // produce identical reports.
                SvReporterAgent
                        .createReportInfo(2)
                        .putString("action", "record_speed")
                        .send();
            } catch (Exception e) {
                SvLogger.error(tag, e.getMessage());
            }
        }
    }

    public void reportRecordEmoji() {
        if(SvReporterAgent.isInitialized()) {
            try {
                SvReporterAgent
                        .createReportInfo(2)
                        .putString("action", "record_emoji")
                        .send();
            } catch (Exception e) {
                SvLogger.error(tag, e.getMessage());
            }
        }
    }

    public void reportRecordEmojiSuccess() {
        if(SvReporterAgent.isInitialized()) {
            try {
                SvReporterAgent
                        .createReportInfo(2)
                        .putString("action", "record_emoji_success")
                        .send();
            } catch (Exception e) {
                SvLogger.error(tag, e.getMessage());
            }
        }
    }

    public void reportRecordMusic() {
        if(SvReporterAgent.isInitialized()) {
            try {
                SvReporterAgent
                        .createReportInfo(2)
                        .putString("action", "record_music")
                        .send();
            } catch (Exception e) {
                SvLogger.error(tag, e.getMessage());
            }
        }
    }

    public void reportRecordMusicSuccess() {
        if(SvReporterAgent.isInitialized()) {
            try {
                SvReporterAgent
                        .createReportInfo(2)
                        .putString("action", "record_music_success")
                        .send();
            } catch (Exception e) {
                SvLogger.error(tag, e.getMessage());
            }
        }
    }

    public void reportRecordSend() {
        if(SvReporterAgent.isInitialized()) {
            try {
                SvReporterAgent
                        .createReportInfo(2)
                        .putString("action", "record_send")
                        .send();
            } catch (Exception e) {
                SvLogger.error(tag, e.getMessage());
            }
        }
    }
}
