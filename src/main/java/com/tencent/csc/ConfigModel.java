/*
 * Holds one user's config snapshot: a uid, a 64-bit word of feature flags read bit by bit, and a
 * map from config keys to JSON objects. ConfigCenter keeps one instance and folds later ones into
 * it with merge. The class can cross process boundaries as a Parcelable by writing the JSON values
 * as text. Reads fall back to caller defaults, or throw when Constant.debug is set.
 */
package com.tencent.csc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ConfigModel implements Parcelable, Cloneable {

    /*uid*/
    private long uid;

    /*control bit*/
    private long controlBits = 0;

    /*configs*/
    private ConcurrentHashMap<String, JSONObject> configs;

    /**
     * Cloning goes through copy, so a clone shares the configs map with the original.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Leaves configs null; only merge, setConfigs or unparcelling fill it.
     */
    public ConfigModel(long uid) {
        this.uid = uid;
    }

    /**
     * The given map is stored as is, not copied.
     */
    public ConfigModel(long uid, long controlBits, ConcurrentHashMap<String, JSONObject> configs) {
        this.uid = uid;
        this.controlBits = controlBits;
        this.configs = configs;
    }

    public boolean isEmpty() {
        // Both parts must be empty: bits 0 and no config entries.
        return controlBits == 0 && configs.isEmpty();
    }

    /*a model with the same uid is merged into this one, a model with another uid replaces it*/
    ConfigModel merge(ConfigModel model) {
        long tmpUid = model.getUid();
        if (uid != tmpUid) {
            return model;
        } else {
            // Only a positive word replaces the bits, so 0 keeps the old flags, and so does a
            // negative word, which is any word with bit 63 set. Example: held bits 5 with keys a
            // and b, plus incoming bits 0 with keys b and c, gives bits 5 with a, c and the new b.
            if (model.getControlBits() > 0) {
                controlBits = model.getControlBits();
            }
            if (configs == null) {
                // The cast holds because the field is always a ConcurrentHashMap; the incoming map
                // object is adopted, so later merges change it for the other model too.
                configs = (ConcurrentHashMap<String, JSONObject>) model.getConfigs();
            } else if (model.getConfigs() != null) {
                configs.putAll(model.getConfigs());
            }
        }
        return this;
    }

    public ConfigModel copy() throws CloneNotSupportedException {
        Object clone = super.clone();
        ConfigModel copy = new ConfigModel(uid);

        copy.setControlBits(controlBits);
        // The map is shared, not copied, so entry changes show in both models.
        copy.setConfigs(configs);
        return copy;
    }

    /**
     * get the control bits
     *
     * @param bitKey     keys are 0 - 62
     * @param defaultVal default value
     * @return value
     */
    public boolean getControlBit(int bitKey, boolean defaultVal) {
        // Example: bits 5, binary 101, gives true for keys 0 and 2 and false for key 1. While the
        // word is 0 every key returns the default, so an all-false set cannot override a true
        // default.
        boolean bit = defaultVal;
        if (bitKey < 0 || bitKey > 62) {
            if (Constant.debug) {
                throw new IllegalArgumentException("index must in 0 to 62 not " + bitKey);
            } else {
                Utils.log("ConfigModel", "CSC return default control bit key " + bitKey);
            }
        } else {
            if (controlBits != 0) {
                Utils.log("ConfigModel", "CSC return csc control bit key " + bitKey);
                bit = ((controlBits >> bitKey) & 1) == 1;
            } else {
                //use default
                Utils.log("ConfigModel", "CSC return default control bit key " + bitKey);
            }
        }
        return bit;
    }

    /**
     * get the configs
     *
     * @param key        configs key
     * @param defaultVal default value
     * @return value
     * @throws ConfigNotExistException
     */
    public JSONObject getConfig(String key, JSONObject defaultVal) throws ConfigNotExistException {
        // In debug mode a null default or a missing key throws; otherwise a missing key returns
        // the default. A present key returns the stored object itself, so callers share it with
        // the model.
        JSONObject object = defaultVal;
        if (Constant.debug && object == null) {
            throw new NullPointerException("Default config could not be Null");
        }

        if (!configs.containsKey(key)) {
            if (Constant.debug) {
                throw new ConfigNotExistException();
            } else {
                //use default
                Utils.log("ConfigModel", "CSC return default config key " + key);
            }
        } else {
            Utils.log("ConfigModel", "CSC return csc config key " + key);
            object = configs.get(key);
        }
        return object;
    }

    /**
     * get configs as string
     *
     * @param key key
     * @return return null if not exist
     */
    public String getConfigString(String key) {
        String objectString = null;
        // Returns the JSON text of the stored object rather than the object.
        if (configs.containsKey(key)) {
            objectString = configs.get(key).toString();
        }
        return objectString;
    }

    public Map<String, JSONObject> getConfigs() {
        return configs;
    }

    public void setConfigs(ConcurrentHashMap<String, JSONObject> configs) {
        this.configs = configs;
    }

    public long getControlBits() {
        return controlBits;
    }

    public void setControlBits(long controlBits) {
        this.controlBits = controlBits;
    }

    public long getUid() {
        return uid;
    }

    public String toString() {
        int size = 0;
        if (configs != null) {
            size = configs.size();
        }
        return "[ConfigModel] hash " + hashCode() + " uid " + uid + " bits " + controlBits + " size " + size;
    }

    /**
     * Reads uid, then bits, then the map, the same order writeToParcel writes them; changing one
     * side alone misreads the parcel.
     */
    public static final Creator<ConfigModel> CREATOR = new Creator() {
        public ConfigModel createFromParcel(Parcel in) {
            return readModel(in);
        }

        public ConfigModel[] newArray(int size) {
            return newModelArray(size);
        }

        public ConfigModel readModel(Parcel in) {
            long uid = in.readLong();
            ConfigModel model = new ConfigModel(uid);
            model.setControlBits(in.readLong());
            Utils.log("ConfigModel", "[config] [model] CREATOR createFromParcel " + model);
            // Values travel as strings and toJsonMap parses them back into JSON objects; a null
            // map written by writeToParcel comes back as null configs.
            model.setConfigs(Utils.toJsonMap(in.readHashMap(getClass().getClassLoader())));
            return model;
        }


        public ConfigModel[] newModelArray(int size) {
            return new ConfigModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(controlBits);
        Utils.log("ConfigModel", "[config] [model] writeToParcel " + this);
        // toStringMap turns each JSON value into its text form, returning null when configs is
        // null.
        dest.writeMap(Utils.toStringMap(configs));
    }

}
