/*
 * Serializable record of seven string fields that name a server and a role on it, filled either
 * through setters or through the nested Builder. The Builder gathers values with chained setters,
 * and build() passes the Builder to the RoleModel(Builder) constructor, which copies each field
 * once; later changes to the Builder do not reach a model that is already built. Every getter
 * turns null or empty into "", but toString prints the raw fields and can show null.
 */
package com.ixtano.hc.m;

import android.text.TextUtils;

import java.io.Serializable;

public class RoleModel extends BaseModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds while the field
     * layout stays compatible; changing the value makes streams written with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -416358829297890278L;

    private String serverid;

    private String servername;

    private String roleid;

    private String rolename;

    private String rolelevel;

    private String viplevel;

    private String remainder;

    public RoleModel() {
    }

    /**
     * Copies each Builder field directly, so any value never set on the builder stays null here
     * and becomes "" only when read through a getter.
     */
    public RoleModel(Builder builder) {
        serverid = builder.serverid;
        servername = builder.servername;
        roleid = builder.roleid;
        rolename = builder.rolename;
        rolelevel = builder.rolelevel;
        viplevel = builder.viplevel;
        remainder = builder.remainder;
    }

    /**
     * TextUtils.isEmpty is true for both null and length zero, so a null remainder and an empty
     * remainder both return "", while a value such as "5" is returned unchanged.
     */
    public String getRemainder() {
        return TextUtils.isEmpty(remainder) ? "" : remainder;
    }

    public String getRoleid() {
        return TextUtils.isEmpty(roleid) ? "" : roleid;
    }

    public String getRolelevel() {
        return TextUtils.isEmpty(rolelevel) ? "" : rolelevel;
    }

    public String getRolename() {
        return TextUtils.isEmpty(rolename) ? "" : rolename;
    }

    public String getServerid() {
        return TextUtils.isEmpty(serverid) ? "" : serverid;
    }

    public String getServername() {
        return TextUtils.isEmpty(servername) ? "" : servername;
    }

    public String getViplevel() {
        return TextUtils.isEmpty(viplevel) ? "" : viplevel;
    }


    public void setRemainder(String remainder) {
        this.remainder = remainder;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    /**
     * Each setter returns this so calls can be chained, for example new
     * Builder().setServerid("1").setRoleid("2").build(); fields never set stay null. One builder
     * can call build() more than once, and each call makes a new RoleModel.
     */
    public static class Builder {
        private String serverid;
        private String servername;
        private String roleid;
        private String rolename;
        private String rolelevel;
        private String viplevel;
        private String remainder;

        public Builder() {
        }

        public RoleModel build() {
            return new RoleModel(this);
        }

        public Builder setRemainder(String val) {
            remainder = val;
            return this;
        }

        public Builder setRoleid(String val) {
            roleid = val;
            return this;
        }

        public Builder setRolelevel(String val) {
            rolelevel = val;
            return this;
        }

        public Builder setRolename(String val) {
            rolename = val;
            return this;
        }

        public Builder setServerid(String val) {
            serverid = val;
            return this;
        }

        public Builder setServername(String val) {
            servername = val;
            return this;
        }

        public Builder setViplevel(String val) {
            viplevel = val;
            return this;
        }
    }

    @Override public String toString() {
        return "RoleModel{" +
                "serverid='" + serverid + '\'' +
                ", servername='" + servername + '\'' +
                ", roleid='" + roleid + '\'' +
                ", rolename='" + rolename + '\'' +
                ", rolelevel='" + rolelevel + '\'' +
                ", viplevel='" + viplevel + '\'' +
                ", remainder='" + remainder + '\'' +
                '}';
    }
}
