/*
 * Prepares a read-only SQLite dictionary file and loads its tables into static collections held by
 * Utils. The file comes from one of two places. The first is the bundled 7z asset, which is
 * extracted into a files-dir folder named after the asset's MD5 and later copied into the app's
 * databases directory. The second is a 7z archive downloaded from a URL, which is extracted and
 * copied to the same place. Once the file is in place, initData opens it into the static
 * sDataBase, fills the work and item lists, and getChineseCharacter answers per-character lookups,
 * caching each hit. sDataBase and the allStrings pool are static, so every instance shares one
 * open database and one string pool, and getChineseCharacter returns null until openDataBase has
 * run.
 */
package com.garrerex.dict.Interface;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.hzy.lib7z.Z7Extractor;
import com.garrerex.dict.tool.Extract7ZCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A SQLiteOpenHelper whose onCreate and onUpgrade do nothing, because the schema comes entirely
 * from the prebuilt file; the table reads go through the static sDataBase opened by openDataBase.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static String TAG = "DatabaseHelper";

    /**
     * Passed to the superclass only; because onUpgrade is empty, raising this number would run no
     * migration.
     */
    private final static int DB_VERSION = 1;

    /**
     * Serves both as the helper's database name and as the file name under DB_PATH that copyDBFile
     * writes and openDataBase opens.
     */
    private final static String DB_NAME = "oyxdb.sqlite";
    /**
     * The same asset is hashed in the constructor and extracted by extractDb7Z, so its MD5 decides
     * which extraction subfolder the copy step reads from.
     */
    private final static String ASSET_DB_FILE = "garrerex.7z";

    private static final String TEST_ALBUM = "测试";

    private static final String CHINESE_QUERY = "select * from ChineseCharacter";
    /**
     * Built once at class load; rows whose Name equals TEST_ALBUM are excluded here, and the item
     * query excludes rows whose Album equals TEST_ALBUM.
     */
    private static final String BTWORK_QUERY = String.format("select * from LanrotiaWork where Name <> '%s'", TEST_ALBUM);
    private static final String BTITEM_QUERY = String.format("select * from LanrotiaItem where Album <> '%s'", TEST_ALBUM);

    private final Context mContext;

    /**
     * Shared by all instances: set by openDataBase, read by the static getChineseCharacter and
     * closed by close.
     */
    private static SQLiteDatabase sDataBase;

    private final String DB_PATH;
    /**
     * Computed once per instance; names the subfolder of files/database that extractDb7Z fills and
     * that copyDBFile() and getRawDBMD5 read, so only files from the current asset are copied.
     */
    private final String sevenZMd5;
    /**
     * Pool mapping each name-like string to the first instance seen, so many rows with the same
     * album or writer share one String object; initData clears it before each full load.
     */
    private final static LinkedHashMap<String, String> allStrings = new LinkedHashMap<String, String>();
    /**
     * mkdir creates only the last level, which is enough because the app data directory already
     * exists; hashing the asset here means building a helper reads the whole archive once.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        File dir = new File(DB_PATH);
        if (!dir.exists()) dir.mkdir();

        this.mContext = context;
        this.sevenZMd5 = get7ZDbMD5();
    }
    public Context getContext() {
        return mContext;
    }
    /**
     * Removing the copied file makes checkDataBase report false, so the next init() copies the
     * extracted file again.
     */
    public void clearCopiedDBFile() {
        File oldFile = new File(DB_PATH + DB_NAME);
        if (oldFile.exists()) {
            oldFile.delete();
        }
    }

    /**
     * check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        // A directory that happens to have the database name counts as missing.
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists()  && dbFile.isFile();
    }

    /**
     * Copies the given database file into the database folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     **/
    private void copyDBFile(File dbFile) throws IOException{
        // Overwrites DB_PATH + DB_NAME, because FileOutputStream truncates an existing file,
        // copying in 64 KiB chunks until read returns -1.
        InputStream mInput = new FileInputStream(dbFile);
        File oldDbFile = new File(DB_PATH + DB_NAME);
        if (!oldDbFile.exists()) {
            oldDbFile.createNewFile();
        }
        OutputStream mOutput = new FileOutputStream(oldDbFile);
        byte[] mBuffer = new byte[65536];
        int mLength;
        while ((mLength = mInput.read(mBuffer))>0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }
    /**
     * Deletes the whole files/database tree, including folders left by earlier assets, then
     * recreates only the folder for the current hash before extracting into it; the result is
     * reported through cb.
     */
    public void extractDb7Z(Extract7ZCallback cb) {
        File extractDir = new File(mContext.getFilesDir(), "database");
        File outDir = new File(extractDir, sevenZMd5);
        DataCleanManager.deleteDir(extractDir);
        outDir.mkdirs();
        Z7Extractor.extractAsset(mContext.getAssets(), ASSET_DB_FILE, outDir.getAbsolutePath(), cb);
    }
    /**
     * The caller passes ref set to -1, and the callbacks change it to 0 when a file was copied and
     * to 1 on any failure. An extraction error calls this method again with retry - 1, so retry =
     * 3 allows up to four extraction attempts.
     */
    public void extractDownload(final File inFile, final File outFile, final AtomicReference<Integer> ref, final int retry) {
        Z7Extractor.extractFile(inFile.getAbsolutePath(), outFile.getAbsolutePath(),  new Extract7ZCallback(){
            @Override
            public void onSucceed() {
                // listFiles returns null when outFile is missing or is not a directory, and that
                // case is reported as failure.
                File[] dbFiles = outFile.listFiles();
                if (dbFiles == null) {
                    ref.set(1); // succeed but no sqlite file found;
                    return;
                }
                for (File dbFile : dbFiles) {
                    // The name test uses contains, so any name holding ".sqlite" matches; only the
                    // first match in listing order is copied, and the method returns after it
                    // whether the copy worked or not.
                    if (!dbFile.getName().contains(".sqlite"))
                        continue;
                    boolean copySucceed = false;
                    final int COPY_TRY_COUNT = 3;
                    // Up to three copy attempts; any exception just moves on to the next attempt.
                    for (int i = 0; i < COPY_TRY_COUNT; i++) {
                        try {
                            copyDBFile(dbFile);
                            copySucceed = true;
                            break;
                        } catch (Exception e) {
                            // try again.
                        }
                    }
                    if (copySucceed) {
                        ref.set(0); // succeed;
                    } else {
                        ref.set(1); // succeed but failed copying file;
                    }
                    return;
                }//for
                // Reached only when the folder held no matching file.
                ref.set(1); // succeed but no sqlite file found;
            }//onSucceed

            @Override
            public void onError(int errorCode, String msg) {
                if (retry > 0) {
                    extractDownload(inFile, outFile, ref, retry - 1);
                } else {
                    ref.set(1); // unzip failed;
                }
            }
        }); //Z7Extractor.extractFile

    }

    /**
     * Falls back to the fixed name "db7z" when the asset cannot be opened or the hash comes back
     * null, so the extraction folder always has a name.
     */
    public String get7ZDbMD5() {
        InputStream finStream = null;
        String fmd5 = "db7z";

        try {
            finStream = mContext.getAssets().open(ASSET_DB_FILE);
            String md5 = Utils.MD5.calculateMD5(finStream);
            if (md5!=null) {
                fmd5 = md5;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fmd5;
    }
    /**
     * Hashes the first regular file in listing order inside the current extraction folder. It
     * returns "" when the hash is null, and null when the folder is missing or empty or when no
     * file could be opened.
     */
    public String getRawDBMD5() {
        File filesDir = mContext.getFilesDir();
        File extractDir = new File(filesDir, String.format("database/%s", sevenZMd5));
        if (extractDir.exists() && extractDir.isDirectory() && extractDir.listFiles() != null) {
            for (File file :extractDir.listFiles()) {
                if (file.exists() && file.isFile()) {
                    try {
                        String md5 = Utils.MD5.calculateMD5(new FileInputStream(file));
                        return md5 == null ? "" : md5;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Download path: getReadableDatabase runs only when the download, extraction and copy all
     * succeeded; this call blocks until the extraction result has been set.
     */
    public boolean init(String dbLink, ApiHelper.ImageCallback cb){
        boolean ret = copyDataBaseUrl(dbLink, cb);
        if (ret)
            getReadableDatabase();
        return ret;
    }
    /**
     * Bundled-asset path: copies only when no database file exists yet, so the extraction folder
     * must already hold the file on first use.
     */
    public void init() {
        copyDataBase();
        this.getReadableDatabase();
    }
    /**
     * An IOException is rethrown as an Error, which escapes ordinary catch (Exception) handlers.
     */
    private void copyDataBase() {
        if (!checkDataBase()) {
            try {
                copyDBFile();
            } catch (IOException e) {
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    /**
     * Copies the first regular file found in the current extraction folder; if the folder is
     * missing or empty, nothing is copied and no exception is raised.
     */
    private void copyDBFile() throws IOException {
        final File filesDir = mContext.getFilesDir();
        File extractDir = new File(filesDir, String.format("database/%s", sevenZMd5));
        if (extractDir.exists() && extractDir.isDirectory() && extractDir.listFiles() != null) {
            for (File file : extractDir.listFiles()) {
                if (file.exists() && file.isFile()) {
                    copyDBFile(file);
                    break;
                }
            }
        }
    }

    /**
     * Clears DB_PATH/tmp and then tries the download up to three times. Extraction is attempted
     * even if every download failed, in which case the extraction errors eventually set ref to 1.
     * The thread then polls every 30 ms until ref leaves -1, and the method returns true only for
     * 0.
     */
    private boolean copyDataBaseUrl(String url, ApiHelper.ImageCallback cb) {
        File dbPath = new File(DB_PATH);
        File tmpDir = new File(dbPath, "/tmp/");
        File outDir = new File(tmpDir, "extract");
        File dbTmpFile = new File(tmpDir, "ouyanxun.7z");
        DataCleanManager.deleteDir(tmpDir);
        outDir.mkdirs();
        for (int i = 0; i < 3; i++) {
            if (Utils.downloadFile(url, dbTmpFile, cb)) {
                break;
            }
        }
        AtomicReference<Integer> ref = new AtomicReference<>(-1);
        extractDownload(dbTmpFile, outDir, ref, 3);
        while (Objects.equals(ref.get(), -1)) { // wait for the extraction to finish
            ApiHelper.delayMs(30, false);
        }
        return Objects.equals(ref.get(), 0);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * Matches names case-insensitively and returns -1 when the column is absent.
     */
    private static int getColumnIndex(String[] columnNames, String columnName) {
        for (int i = 0; i < columnNames.length; i++) {
            if (columnNames[i].equalsIgnoreCase(columnName))
                return i;
        }
        return -1;
    }

    /**
     * Null or empty text becomes -1, which is nonzero; for example a null Vip or IsSingle column
     * makes the derived flag true. Non-numeric text makes parseInt throw NumberFormatException.
     */
    private static int getInt(Cursor c, int col) {
        String str = c.getString(col);
        if (Utils.stringIsNullOrEmpty(str)) {
            return -1;
        }
        return Integer.parseInt(str);
    }

    /**
     * A null or empty value yields the digit character '0', not '\0'; otherwise only the first
     * char is kept, so "ab" gives 'a'.
     */
    private static char getChar(Cursor c, int col) {
        String str = c.getString(col);
        if (str == null || str.isEmpty()) {
            return '0';
        }
        return c.getString(col).charAt(0);
    }

    /**
     * With isName set, the pooled instance is returned when one exists; otherwise the string is
     * added as its own key and value. A null is turned into "" and pooled as "".
     */
    private static String ifNullToEmpty(String str, boolean isName)  {
        if(isName){
            if(allStrings.containsKey(str)){
                return allStrings.get(str);
            }else{
                if(str==null){
                    str="";
                }
                allStrings.put(str, str);
                return str;
            }
        }else{
            return (str == null) ? "" : str;
        }
    }

    private static String ifNullToEmpty(String str) {
        return ifNullToEmpty(str, false);
    }
    
    
    /**
     * Reads every non-test work, then distributes the works over the Utils lists in two passes so
     * that all main works come first in sArrBtWorks, in query order.
     */
    private void initBtData() {
        Cursor cursor = sDataBase.rawQuery(BTWORK_QUERY, null);
        final String[] cols = cursor.getColumnNames();
        final int iID = getColumnIndex(cols, "ID");
        final int iName = getColumnIndex(cols, "Name");
        final int iVersion = getColumnIndex(cols, "Version");
        final int iVip = getColumnIndex(cols, "Vip");
        final int iHDAlbum = getColumnIndex(cols, "HDAlbum");
        final int iHdAlbumCategory = getColumnIndex(cols, "HdAlbumCategory");
        final int iOtherVersions = getColumnIndex(cols, "OtherVersions");
        final int iType = getColumnIndex(cols, "Type");
        final int iFont = getColumnIndex(cols, "Font");
        final int iHandWriter = getColumnIndex(cols, "HandWriter");
        final int iArticalWriter = getColumnIndex(cols, "ArticalWriter");
        final int iDynasty = getColumnIndex(cols, "Dynasty");
        final int iWriteTime = getColumnIndex(cols, "WriteTime");
        final int iMomumentTime = getColumnIndex(cols, "MomumentTime");
        final int iText = getColumnIndex(cols, "Text");
        final int iArticalText = getColumnIndex(cols, "ArticalText");
        final int iFolder = getColumnIndex(cols, "Folder");
        final int iFileCounter = getColumnIndex(cols, "FileCounter");
        final int iFileSize = getColumnIndex(cols, "FileSize");
        final int iAuthenticity = getColumnIndex(cols, "Authenticity");
        final int iLastUpdate = getColumnIndex(cols, "LastUpdate");
        ArrayList<DictData.LanrotiaWork> allWorks = new ArrayList<>();
        while (cursor.moveToNext()) {
            DictData.LanrotiaWork work = new DictData.LanrotiaWork();
            work.ID = cursor.getInt(iID);
            work.Name = ifNullToEmpty(cursor.getString(iName), true);
            work.Version = ifNullToEmpty(cursor.getString(iVersion), true);
            work.OtherVersions = ifNullToEmpty(cursor.getString(iOtherVersions));
            // Type and Font are stored as integers in the table and mapped through DictData.
            work.Type = DictData.getType(cursor.getInt(iType));
            work.Font = DictData.getFont(cursor.getInt(iFont));

            // Derived through getInt, so null counts as true: -1 != 0.
            work.Vip = (getInt(cursor, iVip) != 0);
            work.HdAlbum = (getInt(cursor, iHDAlbum) != 0);

            work.HdAlbumCategory = ifNullToEmpty(cursor.getString(iHdAlbumCategory), true);
            work.HandWriter = ifNullToEmpty(cursor.getString(iHandWriter), true);
            work.ArticalWriter = ifNullToEmpty(cursor.getString(iArticalWriter));
            work.Dynasty = ifNullToEmpty(cursor.getString(iDynasty), true);
            work.WriteTime = ifNullToEmpty(cursor.getString(iWriteTime));
            work.MomumentTime = ifNullToEmpty(cursor.getString(iMomumentTime));
            work.Text = ifNullToEmpty(cursor.getString(iText));
            work.ArticalText = ifNullToEmpty(cursor.getString(iArticalText));

            work.Folder = ifNullToEmpty(cursor.getString(iFolder), true);
            work.FileCounter = ifNullToEmpty(cursor.getString(iFileCounter));
            work.FileSize = cursor.getLong(iFileSize);
            work.Authenticity = cursor.getInt(iAuthenticity);
            allWorks.add(work);
        }
        // The full list is copied so that the first pass can remove main works from the copy while
        // iterating over the original.
        ArrayList<DictData.LanrotiaWork> remainingWorks = new ArrayList<>(allWorks);
        // 第一个动作是把正本放到正确的地方
        for (DictData.LanrotiaWork work :allWorks) {
            if (!work.isReferenceWork() && !work.HdAlbum) {
                Utils.sArrBtWorks.add(work);
                remainingWorks.remove(work);
            }
        }

        // 第二个动作是处理剩下的作品：参考作品分为仿品和非仿品，高清专辑单独存放
        for (DictData.LanrotiaWork work: remainingWorks) {
            if (work.isReferenceWork()) {
                if (work.isFakeWork()) {
                    Utils.sFakeArrBtWorks.add(work);
                } else {
                    Utils.sRefArrBtWorks.add(work);
                }
            }
            // Every remaining work also lands in exactly one of the HD list or the main list. For
            // example, a non-HD reference work ends up both in sRefArrBtWorks or sFakeArrBtWorks
            // and in sArrBtWorks, after all the main works.
            if (work.HdAlbum) {
                Utils.sArrHdAlbumWorks.add(work);
            } else {
                Utils.sArrBtWorks.add(work);
            }
        }
        cursor.close();
    }

    /**
     * Builds one LanrotiaItem per non-test row and appends it to Utils.sArrBtItems in query order,
     * counting single characters and images separately.
     */
    private void initItemData() {
        Cursor cursor = sDataBase.rawQuery(BTITEM_QUERY, null);
        final String[] cols = cursor.getColumnNames();
        final int iID = getColumnIndex(cols, "ID");
        final int iPath = getColumnIndex(cols, "Path");
        final int iFileName = getColumnIndex(cols, "FileName");
        final int iAlbum = getColumnIndex(cols, "Album");
        final int iAlbumVersion = getColumnIndex(cols, "AlbumVersion");
        final int iAlbumFolder = getColumnIndex(cols, "AlbumFolder");
        final int iIsSingle = getColumnIndex(cols, "IsSingle");
        final int iWrittenChar = getColumnIndex(cols, "WrittenChar");
        final int iImageName = getColumnIndex(cols, "ImageName");
        getColumnIndex(cols, "UploadDate");
        final int iImageText = getColumnIndex(cols, "ImageText");
        final int iImageOrderIndex = getColumnIndex(cols, "ImageOrderIndex");
        final int iHanTChar = getColumnIndex(cols, "HanTChar");
        final int iHanSChar = getColumnIndex(cols, "HanSChar");
        final int iVariants = getColumnIndex(cols, "Variants");
        final int iSglType = getColumnIndex(cols, "SglType");
        final int iManual = getColumnIndex(cols, "Manual");
        final int iPronunciation = getColumnIndex(cols, "Pronunciation");
        final int iRadical = getColumnIndex(cols, "Radical");
        final int iStructure = getColumnIndex(cols, "Structure");
        final int iStrokeCount = getColumnIndex(cols, "StrokeCount");
        final int iComponents = getColumnIndex(cols, "Components");
        final int iRoughComponents = getColumnIndex(cols, "RoughComponents");
        final int iBasicStrokes = getColumnIndex(cols, "BasicStrokes");
        final int iLastUpdate = getColumnIndex(cols, "LastUpdate");
        while (cursor.moveToNext()) {
            DictData.LanrotiaItem item = new DictData.LanrotiaItem();
            // Unlike a work, whose ID is read with getInt, an item's ID is read as a long.
            item.ID = cursor.getLong(iID);
            item.Path = ifNullToEmpty(cursor.getString(iPath));
            item.FileName = ifNullToEmpty(cursor.getString(iFileName), true);
            item.Album = ifNullToEmpty(cursor.getString(iAlbum), true);
            item.AlbumVersion = ifNullToEmpty(cursor.getString(iAlbumVersion), true);
            item.AlbumFolder = ifNullToEmpty(cursor.getString(iAlbumFolder), true);
            item.IsSingle = (getInt(cursor, iIsSingle) != 0);
            item.WrittenChar = getChar(cursor, iWrittenChar);
            item.ImageName = ifNullToEmpty(cursor.getString(iImageName), true);
            item.ImageText = ifNullToEmpty(cursor.getString(iImageText));
            item.ImageOrderIndex = getInt(cursor, iImageOrderIndex);
            item.HanTChar = getChar(cursor, iHanTChar);
            item.HanSChar = getChar(cursor, iHanSChar);
            item.Variants = ifNullToEmpty(cursor.getString(iVariants));
            item.SglType = getInt(cursor, iSglType);
            item.Manual = getInt(cursor, iManual) != 0;
            item.Pronunciation = ifNullToEmpty(cursor.getString(iPronunciation), true);
            item.Radical = ifNullToEmpty(cursor.getString(iRadical), true);
            item.Structure = ifNullToEmpty(cursor.getString(iStructure), true);
            item.StrokeCount = getInt(cursor, iStrokeCount);
            item.Components = ifNullToEmpty(cursor.getString(iComponents));
            item.RoughComponents = ifNullToEmpty(cursor.getString(iRoughComponents));
            item.BasicStrokes = ifNullToEmpty(cursor.getString(iBasicStrokes));
            // IsSingle comes from getInt, so a null IsSingle column is counted in sSingleCount
            // rather than sImageCount.
            if (item.IsSingle) {
                Utils.sSingleCount++;
            } else {
                Utils.sImageCount++;
            }
            Utils.sArrBtItems.add(item);
        }
        cursor.close();
    }
    /**
     * Returns null when no database is open. Otherwise it checks the Utils cache first and then
     * runs a parameterized query, using only the first row. Hits are cached; misses are not, so an
     * absent character is queried again on every call.
     */
    public static DictData.ChineseCharacter getChineseCharacter(char ch) {
        if (sDataBase == null)
            return null;
        if (Utils.sChineseCharacters.containsKey(ch))
            return Utils.sChineseCharacters.get(ch);
        String query = CHINESE_QUERY + " where Character = ?";
        Cursor cursor = sDataBase.rawQuery(query, new String[]{String.valueOf(ch)});
        final String[] cols = cursor.getColumnNames();
        final int iID = getColumnIndex(cols, "ID");
        final int iCharacter = getColumnIndex(cols, "Character");
        final int iSTChar = getColumnIndex(cols, "STChar");
        final int iPronunciation = getColumnIndex(cols, "Pronunciation");
        final int iRadical = getColumnIndex(cols, "Radical");
        final int iStructure = getColumnIndex(cols, "Structure");
        final int iMeaning = getColumnIndex(cols, "Meaning");
        final int iVariants = getColumnIndex(cols, "Variants");
        final int iStrokeCount = getColumnIndex(cols, "StrokeCount");
        final int iCsvComponents = getColumnIndex(cols, "CsvComponents");
        final int iComponents = getColumnIndex(cols, "Components");
        final int iBasicStrokes = getColumnIndex(cols, "BasicStrokes");
        final int iCsvBasicStrokes = getColumnIndex(cols, "CsvBasicStrokes");
        final int iLastUpdate = getColumnIndex(cols, "LastUpdate");

        if (cursor.moveToNext()) {
            DictData.ChineseCharacter chineseCharacter = new DictData.ChineseCharacter();
            chineseCharacter.ID = cursor.getInt(iID);
            chineseCharacter.Character = getChar(cursor, iCharacter);
            chineseCharacter.STChar = getChar(cursor, iSTChar);
            // Character fields use the non-pooling overload, so these strings are not added to
            // allStrings.
            chineseCharacter.Pronunciation = ifNullToEmpty(cursor.getString(iPronunciation));
            chineseCharacter.Radical = ifNullToEmpty(cursor.getString(iRadical));
            chineseCharacter.Structure = ifNullToEmpty(cursor.getString(iStructure));
            chineseCharacter.Meaning = ifNullToEmpty(cursor.getString(iMeaning));
            chineseCharacter.Variants = ifNullToEmpty(cursor.getString(iVariants));
            chineseCharacter.StrokeCount = cursor.getInt(iStrokeCount);
            chineseCharacter.CsvComponents = ifNullToEmpty(cursor.getString(iCsvComponents));
            chineseCharacter.Components = ifNullToEmpty(cursor.getString(iComponents));
            chineseCharacter.BasicStrokes = ifNullToEmpty(cursor.getString(iBasicStrokes));
            chineseCharacter.CsvBasicStrokes = ifNullToEmpty(cursor.getString(iCsvBasicStrokes));
            chineseCharacter.LastUpdate = ifNullToEmpty(cursor.getString(iLastUpdate));

            // Caching happens before the cursor is closed and the result returned, so the next
            // lookup of the same char skips SQL.
            Utils.sChineseCharacters.put(ch, chineseCharacter);
            cursor.close();
            return chineseCharacter;
        }
        cursor.close();
        return null;
    }
    /**
     * Opens the database on every call, but returns before loading when items are already present,
     * so repeated calls do not duplicate list entries.
     */
    public void initData() {
        try {
            long start = System.currentTimeMillis();
            if (!openDataBase())
                return;
            if (!Utils.sArrBtItems.isEmpty())
                return;
            // Order matters: the lists and the string pool are reset first, works and items are
            // loaded next, and only then are the derived primary items and global data built from
            // them.
            Utils.resetItems();
            allStrings.clear();

            initBtData();
            initItemData();
            Utils.initPrimaryItems();
            Utils.updateGlobalData();

            Log.i(TAG, "initData: " + (System.currentTimeMillis() - start));
        } catch (SQLException e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * Opens read-only, so nothing can be written through this handle. SQLiteDatabase.openDatabase
     * throws SQLiteException, a subclass of the caught SQLException, rather than returning null
     * when it fails.
     */
    private boolean openDataBase() throws SQLException {
        //Open the database
        sDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        return (sDataBase != null);
    }

    /**
     * Closes the static handle as well as the helper's own, so the shared database is closed for
     * every instance.
     */
    @Override
    public synchronized void close() {
        if (sDataBase != null)
            sDataBase.close();
        super.close();
    }

}
