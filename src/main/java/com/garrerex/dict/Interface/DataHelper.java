/*
 * Looks up HD album works and their images in static collections held in Utils.
 */
package com.garrerex.dict.Interface;

import java.util.ArrayList;

public class DataHelper {
    /**
     * Returns the first work whose ID matches, or null if none does.
     */
    public static DictData.LanrotiaWork getHdLanrotiaWork(int id) {
        for (DictData.LanrotiaWork work: Utils.sArrHdAlbumWorks) {
            if (work.ID == id) {
                return work;
            }
        }
        return null;
    }

    public static ArrayList<DictData.LanrotiaItem> getHdImageItems(DictData.LanrotiaWork work) {
        return Utils.sMapFolderBtImages.get(work.Folder);
    }
}
