/*
 * Holds configuration values as public fields with no behaviour: version names and codes per
 * platform, update links, a database checksum, archive name and minimum version, notification
 * texts, and a separate group of hw_ settings.
 */
package com.garrerex.dict.model;

public class DictConfig {
    public String newest;
    public int    newest_version_code;
    public String apk;
    public String android_update;
    public String ios_newest;
    public int ios_newest_version_code;
    public String ios_update;
    public String new_article;
    public String new_album;
    public String dbmd5;
    public String dbfile7z;
    public int    dbfile_min_version;
    public String new_feature;
    public String notf_update;
    public String notf_update_type;
    public String notf_update_id;
    public String notf_title;

    public String hw_apk;
    public int    hw_show_pay_min_version;
    public boolean hw_show_other_pay;
}
