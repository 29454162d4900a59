/*
 * Wraps one settings record of five Strings, ip, port, dbname, username and password, exposed both
 * as public fields and through getters.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class DoorSettingBean implements Serializable {
    public SettingBean setting;

    public SettingBean getSetting() {
        return setting;
    }

    public static class SettingBean implements Serializable {
        public String ip;
        /**
         * Kept as a String, so any numeric use needs parsing by the reader.
         */
        public String port;
        public String dbname;
        public String username;
        public String password;

        public String getIp() {
            return ip;
        }

        public String getPort() {
            return port;
        }

        public String getDbname() {
            return dbname;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }
    }
}
