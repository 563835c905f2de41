/*
 * Holds a level name and a nested list of Privilege entries, each with a name and an icon. Gson
 * fills all of them from JSON.
 */
package xyz.norrenix.globalbuy.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import xyz.norrenix.globalbuy.data.BaseEntity;

/**
 * A credit level and the privileges it grants.
 */
public class PrivilegeEntity extends BaseEntity {

    @SerializedName("level_name")
    private String levelName;

    /**
     * Null when the JSON omits privileges, since no empty list is supplied by default.
     */
    private List<Privilege> privileges;

    public String getLevelName() {
        return levelName;
    }

    public List<Privilege> getPrivileges() {
        return privileges;
    }

    public static class Privilege implements Serializable {

        private String name;

        /**
         * A string, not a drawable resource id like the one ShareItem uses.
         */
        private String icon;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
