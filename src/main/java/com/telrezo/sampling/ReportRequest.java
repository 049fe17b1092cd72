/*
 * Report payload serialized as tagged fields 0 to 27. readFrom and writeTo must give each field
 * the same tag, and both walk the tags in ascending order. Tags 0 to 7 are read as required and
 * always written. The remaining tags are optional: strings and nested structures are written only
 * when non-null, and ints only when non-zero, except flags. Nested records and lists are read
 * against static prototype objects that are created on first use and shared by every instance.
 */
package com.telrezo.sampling;

import java.util.ArrayList;

public final class ReportRequest extends Struct {
    public long timestamp = 0L;
    public String sessionId = "";
    public ArrayList<StateUnit> events = null;
    public int eventCount = 0;
    public String deviceName = "";
    public int sourceType = 0;
    public int screenWidth = 0;
    public String appVersion = "";
    public String osVersion = "";
    public String brand = "";
    public String model = "";
    public String locale = "";
    public String networkType = "";
    public int batteryLevel = 0;
    public int orientation = 0;
    /**
     * extraNote, extraTag, deviceDetail, stats and aux are private and have no accessors here, so
     * only readFrom fills them.
     */
    private String extraNote = "";
    public int flags = 0;
    private String extraTag = "";
    public String extraInfo = "";
    public int riskLevel = 0;
    private DeviceDetail deviceDetail = null;
    public DeviceInfo deviceInfo = null;
    public DataBatch dataBatch = null;
    public int retryCount = 0;
    public ArrayList<CheckResult> apps = null;
    private ArrayList<TouchStat> stats = null;
    private AuxInfo aux = null;
    public SensorInfo sensorInfo = null;

    @Override
    public final void readFrom(ByteReader reader) {
        // The third argument is true for tags 0 to 7, and writeTo emits exactly those tags
        // unconditionally.
        this.timestamp = reader.readLong(this.timestamp, 0, true);
        this.sessionId = reader.readString(1, true);
        // A one-element list holding a StateUnit serves as the prototype for tag 2. It is built
        // once and reused on every read.
        if (CACHE_EVENTS == null) {
            CACHE_EVENTS = new ArrayList();
            StateUnit unit = new StateUnit();
            CACHE_EVENTS.add(unit);
        }

        this.events = (ArrayList) reader.read(CACHE_EVENTS, 2, true);
        this.eventCount = reader.readInt(this.eventCount, 3, true);
        this.deviceName = reader.readString(4, true);
        this.sourceType = reader.readInt(this.sourceType, 5, true);
        this.screenWidth = reader.readInt(this.screenWidth, 6, true);
        this.appVersion = reader.readString(7, true);
        // From tag 8 onward the flag is false, matching writeTo, which may skip these tags.
        this.osVersion = reader.readString(8, false);
        this.brand = reader.readString(9, false);
        this.model = reader.readString(10, false);
        this.locale = reader.readString(11, false);
        this.networkType = reader.readString(12, false);
        this.batteryLevel = reader.readInt(this.batteryLevel, 13, false);
        this.orientation = reader.readInt(this.orientation, 14, false);
        this.extraNote = reader.readString(15, false);
        this.flags = reader.readInt(this.flags, 16, false);
        this.extraTag = reader.readString(17, false);
        this.extraInfo = reader.readString(18, false);
        this.riskLevel = reader.readInt(this.riskLevel, 19, false);
        if (CACHE_DEV == null) {
            CACHE_DEV = new DeviceDetail();
        }

        // The DeviceDetail prototype for tag 20 is shared across all ReportRequest reads.
        this.deviceDetail = (DeviceDetail) reader.read(CACHE_DEV, 20, false);
        if (CACHE_EXTRA == null) {
            CACHE_EXTRA = new DeviceInfo();
        }

        // Here the cache name differs from the field name: CACHE_EXTRA holds the DeviceInfo
        // prototype.
        this.deviceInfo = (DeviceInfo) reader.read(CACHE_EXTRA, 21, false);
        if (CACHE_BATCH == null) {
            CACHE_BATCH = new DataBatch();
        }

        this.dataBatch = (DataBatch) reader.read(CACHE_BATCH, 22, false);
        this.retryCount = reader.readInt(this.retryCount, 23, false);
        // Lists for tags 24 and 25 follow the same pattern as events: one prototype element, built
        // only once.
        if (CACHE_APP == null) {
            CACHE_APP = new ArrayList();
            CheckResult info = new CheckResult();
            CACHE_APP.add(info);
        }

        this.apps = (ArrayList) reader.read(CACHE_APP, 24, false);
        if (CACHE_STATS == null) {
            CACHE_STATS = new ArrayList();
            TouchStat stat = new TouchStat();
            CACHE_STATS.add(stat);
        }

        this.stats = (ArrayList) reader.read(CACHE_STATS, 25, false);
        if (CACHE_AUX == null) {
            CACHE_AUX = new AuxInfo();
        }

        this.aux = (AuxInfo) reader.read(CACHE_AUX, 26, false);
        if (CACHE_SENSOR == null) {
            CACHE_SENSOR = new SensorInfo();
        }

        this.sensorInfo = (SensorInfo) reader.read(CACHE_SENSOR, 27, false);
    }

    @Override
    public final void writeTo(ByteWriter writer) {
        // Writes follow the same tag order as readFrom.
        writer.writeLong(this.timestamp, 0);
        writer.writeString(this.sessionId, 1);
        writer.writeCollection(this.events, 2);
        writer.writeInt(this.eventCount, 3);
        writer.writeString(this.deviceName, 4);
        writer.writeInt(this.sourceType, 5);
        writer.writeInt(this.screenWidth, 6);
        writer.writeString(this.appVersion, 7);
        if (this.osVersion != null) {
            writer.writeString(this.osVersion, 8);
        }

        if (this.brand != null) {
            writer.writeString(this.brand, 9);
        }

        if (this.model != null) {
            writer.writeString(this.model, 10);
        }

        if (this.locale != null) {
            writer.writeString(this.locale, 11);
        }

        if (this.networkType != null) {
            writer.writeString(this.networkType, 12);
        }

        // A zero batteryLevel or orientation writes nothing for tag 13 or 14, so on the wire zero
        // and absent look the same.
        if (this.batteryLevel != 0) {
            writer.writeInt(this.batteryLevel, 13);
        }

        if (this.orientation != 0) {
            writer.writeInt(this.orientation, 14);
        }

        if (this.extraNote != null) {
            writer.writeString(this.extraNote, 15);
        }

        // flags is written even when it is 0, unlike the other optional ints.
        writer.writeInt(this.flags, 16);
        if (this.extraTag != null) {
            writer.writeString(this.extraTag, 17);
        }

        if (this.extraInfo != null) {
            writer.writeString(this.extraInfo, 18);
        }

        if (this.riskLevel != 0) {
            writer.writeInt(this.riskLevel, 19);
        }

        // Nested structures go through writeStruct and lists through writeCollection, each only
        // when non-null.
        if (this.deviceDetail != null) {
            writer.writeStruct(this.deviceDetail, 20);
        }

        if (this.deviceInfo != null) {
            writer.writeStruct(this.deviceInfo, 21);
        }

        if (this.dataBatch != null) {
            writer.writeStruct(this.dataBatch, 22);
        }

        // retryCount follows the non-zero rule, so a first attempt stored as 0 omits tag 23.
        if (this.retryCount != 0) {
            writer.writeInt(this.retryCount, 23);
        }

        if (this.apps != null) {
            writer.writeCollection(this.apps, 24);
        }

        if (this.stats != null) {
            writer.writeCollection(this.stats, 25);
        }

        if (this.aux != null) {
            writer.writeStruct(this.aux, 26);
        }

        if (this.sensorInfo != null) {
            writer.writeStruct(this.sensorInfo, 27);
        }

    }

    /**
     * Prototype objects for nested reads. readFrom fills them lazily, and every instance shares
     * them.
     */
    private static ArrayList<CheckResult> CACHE_APP;
    private static AuxInfo CACHE_AUX;
    private static DeviceDetail CACHE_DEV;
    private static SensorInfo CACHE_SENSOR;
    private static DeviceInfo CACHE_EXTRA;
    private static DataBatch CACHE_BATCH;
    private static ArrayList<StateUnit> CACHE_EVENTS;
    private static ArrayList<TouchStat> CACHE_STATS;
}
