/*
 * Holds the dictionary's shared lookup data and models: static tables for character structures,
 * radicals grouped by stroke count and basic strokes, enums whose ordinals are stored as integer
 * IDs, and plain data models for a character image, a rubbing or copybook work, a dictionary
 * character and a search hit. Every static map is filled once in a static initializer and, being a
 * LinkedHashMap, iterates in insertion order. getFont and getType turn stored ordinals back into
 * display labels through the enums' fromId fallbacks. Several SearchResultItem methods read from
 * its attached LanrotiaItem, so BtItem must be set before they are called.
 */
package com.garrerex.dict.Interface;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 字典数据类型约定
 */
public class DictData {
    /* 结构名称与对应的结构符号 */
    public static final Map<String, String> STRUCTURE_DICT =  new LinkedHashMap<>();
    static {
        // Keys are the display names of the structure types and values the symbol shown for each;
        // insertion order is kept, so any listing built by iterating this map follows this
        // sequence.
        STRUCTURE_DICT.put("单一", "口");
        STRUCTURE_DICT.put("左右", "\u2FF0");
        STRUCTURE_DICT.put("上下", "\u2FF1");
        STRUCTURE_DICT.put("左中右", "\u2FF2");
        STRUCTURE_DICT.put("上中下", "\u2FF3");
        STRUCTURE_DICT.put("全包围", "\u2FF4");
        STRUCTURE_DICT.put("上三包围", "\u2FF5");
        STRUCTURE_DICT.put("下三包围", "\u2FF6");
        STRUCTURE_DICT.put("左三包围", "\u2FF7");
        STRUCTURE_DICT.put("左上包围", "\u2FF8");
        STRUCTURE_DICT.put("右上包围", "\u2FF9");
        STRUCTURE_DICT.put("左下包围", "\u2FFA");
        STRUCTURE_DICT.put("镶嵌", "\u2FFB");
        STRUCTURE_DICT.put("田字", "田");
        STRUCTURE_DICT.put("品字", "品");
    }

    /**
     * 难检字与其他部首所用的笔画数标记
     */
    public static final int STROKE_NANJIANZI = 254;
    /**
     * Both markers lie outside the 1-15 range used as real stroke-count keys in RADICAL_DICT, so
     * they cannot collide with a genuine group, and since they are inserted last they come after
     * every real group when the map is iterated.
     */
    public static final int STROKE_OTHERS = 255;

    /**
     * 按笔画数分组的部首表
     */
    public static final Map<Integer, List<String>> RADICAL_DICT = new LinkedHashMap<>();
    static {
        // Each key is a radical stroke count from 1 to 15 and each value the radicals with that
        // count. Arrays.asList gives fixed-size lists, so add or remove on these values throws
        // UnsupportedOperationException; change the table here instead.
        RADICAL_DICT.put(1, Arrays.asList("\u4e28", "\u4e85", "\u4e3f", "\u4e5b", "\u4e00", "\u4e59", "\u4e5a",
                "\u4e36"));
        RADICAL_DICT.put(2, Arrays.asList(
                "\u516b", "\u52f9", "\u5315", "\u51ab", "\u535c", "\u5382", "\u5200", "\u5202", "\u513f", "\u4e8c",
                "\u531a", "\u961d", "\u4e37", "\u51e0", "\u5369", "\u5182", "\u529b", "\u5196", "\u51f5", "\u4eba",
                "\u4ebb", "\u5165", "\u5341", "\u53b6", "\u4ea0", "\u5338", "\u8ba0", "\u5ef4", "\u53c8"));
        RADICAL_DICT.put(3, Arrays.asList(
                "\u8279", "\u5c6e", "\u5f73", "\u5ddb", "\u5ddd", "\u8fb6", "\u5bf8", "\u5927", "\u98de", "\u5e72",
                "\u5de5", "\u5f13", "\u5efe", "\u5e7f", "\u5df1", "\u5f50", "\u5f51", "\u5dfe", "\u53e3", "\u9a6c",
                "\u95e8", "\u5b80", "\u5973", "\u72ad", "\u5c71", "\u5f61", "\u5c38", "\u9963", "\u58eb", "\u624c",
                "\u6c35", "\u7e9f", "\u5df3", "\u571f", "\u56d7", "\u5140", "\u5915", "\u5c0f", "\u5fc4", "\u5e7a",
                "\u5f0b", "\u5c22", "\u5902", "\u5b50"));
        RADICAL_DICT.put(4, Arrays.asList(
                "\u8d1d", "\u6bd4", "\u706c", "\u957f", "\u8f66", "\u6b79", "\u6597", "\u5384", "\u65b9", "\u98ce",
                "\u7236", "\u6208", "\u535d", "\u6237", "\u706b", "\u65e1", "\u89c1", "\u65a4", "\u8002", "\u6bdb",
                "\u6728", "\u8080", "\u725b", "\u725c", "\u723f", "\u7247", "\u6534", "\u6535", "\u6c14", "\u6b20",
                "\u72ac", "\u65e5", "\u6c0f", "\u793b", "\u624b", "\u6bb3", "\u6c34", "\u74e6", "\u5c23", "\u738b",
                "\u97e6", "\u6587", "\u6bcb", "\u5fc3", "\u7259", "\u723b", "\u66f0", "\u6708", "\u722b", "\u652f",
                "\u6b62", "\u722a"));
        RADICAL_DICT.put(5, Arrays.asList(
                "\u767d", "\u7676", "\u6b7a", "\u7518", "\u74dc", "\u79be", "\u9485", "\u7acb", "\u9f99", "\u77db",
                "\u76bf", "\u6bcd", "\u76ee", "\u7592", "\u9e1f", "\u76ae", "\u751f", "\u77f3", "\u77e2", "\u793a",
                "\u7f52", "\u7530", "\u7384", "\u7a74", "\u758b", "\u4e1a", "\u8864", "\u7528", "\u7389"));
        RADICAL_DICT.put(6, Arrays.asList(
                "\u8012", "\u8278", "\u81e3", "\u866b", "\u800c", "\u8033", "\u7f36", "\u826e", "\u864d", "\u81fc",
                "\u7c73", "\u9f50", "\u8089", "\u8272", "\u820c", "\u8980", "\u9875", "\u5148", "\u884c", "\u8840",
                "\u7f8a", "\u807f", "\u81f3", "\u821f", "\u8863", "\u7af9", "\u81ea", "\u7fbd", "\u7cf8", "\u7cf9"));
        RADICAL_DICT.put(7, Arrays.asList(
                "\u8c9d", "\u91c7", "\u9578", "\u8eca", "\u8fb0", "\u8d64", "\u8fb5", "\u8c46", "\u8c37", "\u898b",
                "\u89d2", "\u514b", "\u91cc", "\u5364", "\u9ea6", "\u8eab", "\u8c55", "\u8f9b", "\u8a00", "\u9091",
                "\u9149", "\u8c78", "\u8d70", "\u8db3"));
        RADICAL_DICT.put(8, Arrays.asList(
                "\u9752", "\u9751", "\u96e8", "\u9f7f", "\u9577", "\u975e", "\u961c", "\u91d1", "\u91d2", "\u96b6",
                "\u9580", "\u9763", "\u98e0", "\u9c7c", "\u96b9"));
        RADICAL_DICT.put(9, Arrays.asList(
                "\u98a8", "\u9769", "\u9aa8", "\u9b3c", "\u97ed", "\u9762", "\u9996", "\u97cb", "\u9999", "\u9801",
                "\u97f3"));
        RADICAL_DICT.put(10, Arrays.asList("\u9adf", "\u9b2f", "\u9b25", "\u9ad8", "\u9b32", "\u99ac"));
        RADICAL_DICT.put(11, Arrays.asList("\u9ec4", "\u9e75", "\u9e7f", "\u9ebb", "\u9ea5", "\u9ce5", "\u9b5a"));
        RADICAL_DICT.put(12, Arrays.asList("\u9f0e", "\u9ed1", "\u9efd", "\u9ecd", "\u9ef9"));
        RADICAL_DICT.put(13, Arrays.asList("\u9f13", "\u9f20"));
        RADICAL_DICT.put(14, Arrays.asList("\u9f3b", "\u9f4a"));
        RADICAL_DICT.put(15, Arrays.asList("\u9f52", "\u9f8d", "\u9fa0"));

        // The two marker buckets hold a single label rather than radicals; singletonList makes
        // them fully immutable, unlike the Arrays.asList groups above, whose elements can still be
        // set.
        RADICAL_DICT.put(STROKE_NANJIANZI, Collections.singletonList("难检字"));
        RADICAL_DICT.put(STROKE_OTHERS, Collections.singletonList("其他"));
    }
    /* 基本笔画数据 */
    public static final LinkedHashMap<Character, String[]> BASIC_HSTROKES;
    public static final LinkedHashMap<Character, String[]> BASIC_SSTROKES;
    public static final LinkedHashMap<Character, String[]> BASIC_PSTROKES;
    public static final LinkedHashMap<Character, String[]> BASIC_DSTROKES;
    public static final LinkedHashMap<Character, String[]> BASIC_GSTROKES;
    static {
        // Each stroke map is keyed by the stroke's symbol character and holds a four-element
        // array: Chinese name, full pinyin, the initials of each pinyin syllable (e.g.
        // "hengzhegou" gives "hzg"), and example characters. An example field may hold several
        // characters separated by a full-width comma or by an enumeration mark, so code that
        // splits it must handle both separators.
        BASIC_HSTROKES = new LinkedHashMap<>();
        BASIC_HSTROKES.put('㇐', new String[]{"横", "heng", "h", "二"});
        BASIC_HSTROKES.put('㇀', new String[]{"提", "ti", "t", "冰"});
        BASIC_HSTROKES.put('㇖', new String[]{"横钩", "henggou", "hg", "了"});
        BASIC_HSTROKES.put('㇇', new String[]{"横撇", "hengpie", "hp", "又"});
        BASIC_HSTROKES.put('㇕', new String[]{"横折", "hengzhe", "hz", "口"});
        BASIC_HSTROKES.put('㇆', new String[]{"横折钩", "hengzhegou", "hzg", "羽"});
        BASIC_HSTROKES.put('㇊', new String[]{"横折提", "hengzheti", "hzt", "计"});
        BASIC_HSTROKES.put('㇅', new String[]{"横折折", "hengzhezhe", "hzz", "凹"});
        BASIC_HSTROKES.put('㇍', new String[]{"横折弯", "hengzhewan", "hzw", "朵"});
        BASIC_HSTROKES.put('㇈', new String[]{"横折弯钩", "hengzhewangou", "hzwg", "几，風"});
        BASIC_HSTROKES.put('㇠', new String[]{"横斜弯钩", "hengxiewangou", "hxwg", "乞"});
        BASIC_HSTROKES.put('㇎', new String[]{"横折折折", "hengzhezhezhe", "hzzz", "凸"});
        BASIC_HSTROKES.put('㇋', new String[]{"横折折撇", "hengzhezhepie", "hzzp", "及"});
        BASIC_HSTROKES.put('㇌', new String[]{"横撇弯钩", "hengpiewangou", "hpwg", "除"});
        BASIC_HSTROKES.put('㇡', new String[]{"横折折折钩", "hengzhezhezhegou", "hzzzg", "乃"});
        BASIC_SSTROKES = new LinkedHashMap<>();
        BASIC_SSTROKES.put('㇑', new String[]{"竖", "shu", "s", "中"});
        BASIC_SSTROKES.put('㇚', new String[]{"竖钩", "shugou", "sg", "求"});
        BASIC_SSTROKES.put('㇙', new String[]{"竖提", "shuti", "st", "以"});
        BASIC_SSTROKES.put('㇗', new String[]{"竖折", "shuzhe", "sz", "山"});
        BASIC_SSTROKES.put('㇄', new String[]{"竖弯", "shuwan", "sw", "四、西"});
        BASIC_SSTROKES.put('㇟', new String[]{"竖弯钩", "shuwangou", "swg", "己、孔"});
        BASIC_SSTROKES.put('㇘', new String[]{"竖弯左", "shuwanzuo", "swz", "肅"});
        BASIC_SSTROKES.put('㇞', new String[]{"竖折折", "shuzhezhe", "szz", "鼎"});
        BASIC_SSTROKES.put('㇉', new String[]{"竖折弯钩", "shuzhewangou", "szwg", "兮"});
        BASIC_PSTROKES = new LinkedHashMap<>();
        BASIC_PSTROKES.put('㇒', new String[]{"撇", "pie", "p", "八"});
        BASIC_PSTROKES.put('㇓', new String[]{"竖撇", "shupie", "sp", "几"});
        BASIC_PSTROKES.put('㇢', new String[]{"撇钩", "piegou", "pg", "\u4e44 "});
        BASIC_PSTROKES.put('㇜', new String[]{"撇折", "piezhe", "pz", "弘"});
        BASIC_PSTROKES.put('㇛', new String[]{"撇点", "piedian", "pd", "女"});
        BASIC_DSTROKES = new LinkedHashMap<>();
        BASIC_DSTROKES.put('㇔', new String[]{"点", "dian", "d", "丸，刃"});
        BASIC_DSTROKES.put('㇏', new String[]{"捺", "na", "n", "大"});
        BASIC_DSTROKES.put('㇝', new String[]{"提捺", "tina", "tn", "之，近"});
        BASIC_GSTROKES = new LinkedHashMap<>();
        BASIC_GSTROKES.put('㇂', new String[]{"斜钩", "xiegou", "xg", "戈"});
        BASIC_GSTROKES.put('㇃', new String[]{"扁斜钩", "bianxiegou", "bxg", "心"});
        BASIC_GSTROKES.put('㇁', new String[]{"弯钩", "wangou", "wg", "狐，家"});
        BASIC_GSTROKES.put('㇣', new String[]{"圈", "quan", "q", "〇"});
    }

    /**
     * fromId never returns null and falls back to Others, so an unknown ID such as 42 reaches the
     * default branch and yields "其他", just as 0 does.
     */
    public static String getFont(int v){
        CalligraphyFont font = CalligraphyFont.fromId(v);
        switch (font) {
            case Bronze: return "金文";
            case Clerical: return "隶书";
            case Cursive: return "草书";
            case OracleBone: return "甲骨文";
            case Regular: return "楷书";
            case Seal: return "篆书";
            case SemiCursive: return "行书";
            default: return "其他";
        }
    }

    /**
     * v is a LanrotiaType ordinal. Unknown and any out-of-range value give "未知".
     */
    public static String getType(int v){
        LanrotiaType t = LanrotiaType.fromId(v);
        switch (t){
            case Bei: return "碑";
            case Tie: return "帖";
            default: return "未知";
        }
    }

    /**
     * NULL_CHARACTER is the digit character '0', not the char with value zero, so unset checks
     * must compare against this constant; NULL_INT (-1) marks SearchResultItem's unset coordinates
     * and index.
     */
    public static final char NULL_CHARACTER = '0';
    public static final int NULL_INT = -1;

    /* 碑贴类型 */
    public enum LanrotiaType {
        Unknown,
        Bei,
        Tie;
        /**
         * Linear scan for the constant whose ordinal equals v; e.g. 2 gives Tie, while -1 or 3
         * give Unknown.
         */
        public static LanrotiaType fromId(int v){
            for (LanrotiaType f: values()) {
                if (f.ordinal() == v)
                    return f;
            }
            return Unknown;
        }
        /**
         * Matches exactly the labels that getType produces, so text and enum round-trip for Bei
         * and Tie. str must be non-null, because equals is called on it.
         */
        public static LanrotiaType fromString(String str){
            if (str.equals("碑"))
                return Bei;
            else if (str.equals("帖"))
                return Tie;
            else
                return Unknown;
        }
    }

    /* 书法体 */
    public enum CalligraphyFont {
        /**
         * As with LanrotiaType, ordinals are the stored IDs and Others at 0 is the fallback, so new
         * styles must go at the end.
         */
        Others,
        OracleBone,
        Bronze,
        Seal,
        Clerical,
        Regular,
        SemiCursive,
        Cursive;
        /**
         * Same ordinal lookup as LanrotiaType.fromId: 5 gives Regular, and any value outside 0-7
         * gives Others.
         */
        public static CalligraphyFont fromId(int v) {
            for (CalligraphyFont f: values()) {
                if (f.ordinal() == v)
                    return f;
            }
            return Others;
        }
    }

    /* 单字数据模型 */
    public static class LanrotiaItem {
        public long ID;
        public String FileName;
        public String Path;
        public String ImageText;
        public String ImageName;
        public int ImageOrderIndex;
        public boolean IsSingle;
        /* 单字属性：SingleType.ordinal() */
        public int SglType = SingleType.Zi.ordinal();
        public String Album;
        public String AlbumFolder;
        /**
         * These three chars are what SearchResultItem.getCharTitle and matchChar compare;
         * getCharTitle prints HanTChar and HanSChar only when they differ from WrittenChar.
         */
        public char WrittenChar;
        public char HanTChar;
        public char HanSChar;
        public String Structure;
        public String Components;
        public String BasicStrokes;
        public String Radical;
        public String Pronunciation;
        public int StrokeCount;
        public String Variants; //繁体或异体字
        public String LastUpdate;
        public String UploadDate;

        public String AlbumVersion;

        public char MatchedChar;
        public String MatchedRadical;
        public String MatchedStructure;
        public String RoughComponents;

        public boolean Manual = false;

        /**
         * Compares ordinals, so Zi, SlightZi, HalfZi and MostZi (the first four constants)
         * qualify; reordering SingleType would silently change which items pass.
         */
        public boolean puzzleable(){
            return SglType <= SingleType.MostZi.ordinal();
        }

        /**
         * Narrower than puzzleable: only Zi and SlightZi, the first two constants, pass.
         */
        public boolean ziIsClear() {
            return SglType == SingleType.Zi.ordinal() || SglType == SingleType.SlightZi.ordinal();
        }
    }

    /* 碑帖数据模型 */
    public static class LanrotiaWork {
        public int ID;
        /* 碑贴可信度：LanrotiaAuthenticity.ordinal() */
        public int Authenticity = LanrotiaAuthenticity.Unspecified.ordinal();
        /* 碑贴类型 */
        public String Type;
        public String Folder;
        /*【子目录--图集名称】*/
        public String Name;
        public String Version;
        public String OtherVersions;
        public String ArticalWriter;
        public String ArticalText;
        public String Text;
        public String WriteTime;
        public String MomumentTime;
        public String Dynasty;
        /* 书体 */
        public String Font;
        public boolean Vip;
        public String FileCounter;
        public long FileSize;
        public String LastUpdate;
        public String HandWriter;
        /* 是否高清图集 */
        public boolean HdAlbum;
        /* 高清图集分类 */
        public String HdAlbumCategory;

        /**
         * Version null or empty returns Name alone; otherwise, e.g. Name "A" and Version "B", the
         * result is "A(B)".
         */
        public String getFolderParentheses()
        {
            if (Utils.stringIsNullOrEmpty(Version)) return Name;
            else return new StringBuilder().append(Name).append("(").append(Version).append(")").toString();
        }

        /**
         * Any value other than GenerallyAcknowledged counts, including the default Unspecified, so
         * a work whose authenticity was never set is treated as fake.
         */
        public boolean isFakeWork() {
            return Authenticity != LanrotiaAuthenticity.GenerallyAcknowledged.ordinal();
        }

        /**
         * True for every hand writer except one fixed name; HandWriter must be non-null, since
         * equals is called on it.
         */
        public boolean isReferenceWork(){
            return !HandWriter.equals("欧阳询");
        }
    }

    /* 碑贴可信度 */
    public enum LanrotiaAuthenticity { Unspecified, GenerallyAcknowledged, Doubtful, GenerallyFake }

    /* 单字属性 */
    public enum SingleType { Zi, SlightZi, HalfZi, MostZi, Quezi, Chongfu, Yin }

    public static class ChineseCharacter {
        public long ID;
        public char Character;
        public char STChar;
        public String Pronunciation;
        public String Radical;
        /* 笔画数*/
        public int StrokeCount;
        public String Structure;
        public String Components;
        public String BasicStrokes;
        /* 数据库中更新时间 */
        public String LastUpdate;
        public String Meaning;
        /* 记录异形词，含繁体、异体字 */
        public String Variants;
        public String CsvBasicStrokes;
        public String CsvComponents;
    }

    /**
     * Its natural ordering (compareTo) goes through BtItem, so sorting a list needs BtItem set on
     * every element.
     */
    public static class SearchResultItem implements Comparable<SearchResultItem>{
        public static final String INDEX_X = "indexX";
        public static final String INDEX_Y = "indexY";
        /* 书写的字及其简体字 */
        public char WrittenChar;
        public char HanSChar;
        public char MatchedChar;
        /* 坐标与序号，-1 表示未设置 */
        public int X = NULL_INT;
        public int Y = NULL_INT;
        public int Index = NULL_INT;
        public SearchResultType type = SearchResultType.Normal;
        /* 一般记录该type为部件时的部件汉字 */
        public String typeExtra = "";

        /**
         * 记录汉字的简体繁体（含异体字）字符串
         */
        public String getCharTitle() {
            // Reads only BtItem's chars, not this object's own WrittenChar and HanSChar. E.g.
            // written 東, traditional 東, simplified 东 gives "東(东)"; when all three are equal the
            // title is that single char.
            StringBuilder builder = new StringBuilder();
            builder.append(BtItem.WrittenChar);
            if (BtItem.HanTChar != BtItem.WrittenChar && BtItem.HanTChar != BtItem.HanSChar)
                builder.append("|").append(BtItem.HanTChar);
            if (BtItem.HanSChar != BtItem.WrittenChar)
                builder.append("(").append(BtItem.HanSChar).append(")");
            return builder.toString();
        }

        /**
         * 获取图像在图册中的顺序索引与文件名
         */
        public String getImageIndex() {
            // E.g. ImageOrderIndex 3 and FileName "a.jpg" give "[3]a.jpg".
            return new StringBuilder("[").append(BtItem.ImageOrderIndex).append("]").append(BtItem.FileName).toString();
        }

        /**
         * 获取匹配字所属字帖的信息：作者、图集名、版本
         * @param showWriter 是否显示作者
         */
        public String getSingleInfo(boolean showWriter){
            // Uses this object's own Author, Album and Version, not BtItem. E.g. showWriter true,
            // Author "X", Album "Y", Version "Z" gives "X Y(Z)".
            StringBuilder builder = new StringBuilder();
            if (showWriter)
                builder.append(Author).append(" ");
            builder.append(Album);
            if (!Utils.stringIsNullOrEmpty(Version))
                builder.append("(").append(Version).append(")");
            return builder.toString();
        }

        /* 原字、繁体、简体或异体字任一相同即匹配 */
        public boolean matchChar(char c){
            // Mixes sources: the written and simplified chars come from this object, the
            // traditional form and variants from BtItem. The variant test is a substring search
            // for c as a one-char string, so BtItem.Variants must be non-null, and an empty value
            // short-circuits to no variant match.
            return WrittenChar == c || BtItem.HanTChar == c || HanSChar == c
                    || (!BtItem.Variants.isEmpty() && BtItem.Variants.contains(String.format("%c", c)));
        }

        public boolean matchCharExactly(char c, boolean matchExactly){
            // With matchExactly true only the written char counts, so a search for a simplified
            // form misses an image whose written glyph is the traditional one.
            return matchExactly ? WrittenChar == c : matchChar(c);
        }

        /* 书写的字是否即为简体字 */
        public boolean sameChar() {
            return WrittenChar == HanSChar;
        }

        /* 图集信息 */
        public String FileUrl;
        public String Folder;
        public String SingleUrl;
        public String Album;
        public String Author;
        public String Version;
        public int Position;//字卡的位置
        public int Total;//匹配到的字总数
        public String ImageUrl;
        public String ThumbUrl;

        public String CompressPath;
        public String CompressImageUrl;
        /**
         * The per-image record read by getCharTitle, getImageIndex, matchChar and compareTo;
         * nothing in this class assigns it, so it must be set before those calls.
         */
        public LanrotiaItem BtItem;

        @Override
        public String toString() {
            // 书写的字及其简体字
            return String.format("%c(%c)", WrittenChar, HanSChar);
        }

        /**
         * 按文件名排序
         */
        @Override
        public int compareTo(SearchResultItem other) {
            // Plain lexicographic String order, so "10.jpg" sorts before "2.jpg".
            return BtItem.FileName.compareTo(other.BtItem.FileName);
        }
    }

    /**
     * 搜索结果类型
     */
    public enum SearchResultType {
        /**
         * 普通匹配的字
         */
        Normal,
        /**
         * 部件字根
         */
        Component,
    }
}
