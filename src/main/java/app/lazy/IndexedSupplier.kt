/*
 * Builds the value for a lazy initializer, picking one of 29 branches by the integer `selector`
 * fixed at construction, with every negative or larger selector falling to the last one. The
 * branches build character lookup tables, inverted maps, lists of works grouped by category, type,
 * font, era or initial letter, and database, DAO and key-value store handles. This class keeps no
 * state besides `selector` and caches nothing, so each `invoke` rebuilds its value from the
 * repositories and singletons it reads. The return type is `Any?`, so each caller must cast to the
 * type its branch produces.
 */
package app.lazy

import android.graphics.BitmapFactory
import androidx.room.Room
import app.data.AnalyticsEvent
import app.data.AnalyzeMode
import lanrotia.LanrotiaCategory
import lanrotia.LanrotiaFont
import app.data.LanrotiaRepository
import app.data.LanrotiaSingleUtils
import lanrotia.LanrotiaType
import lanrotia.ChineseCharRepository
import lanrotia.CollectionRepository
import lanrotia.Era
import lanrotia.HistoryLogRepository
import lanrotia.WorkComparator
import com.galterel.shufa.data.LanrotiaDatabase
import com.galterel.shufa.data.LanrotiaWork
import com.galterel.shufa.data.ChineseCharRoomDatabase
import com.galterel.shufa.data.CollectionRoomDatabase
import com.galterel.shufa.data.HistoryLogDatabase
import com.galterel.shufa.data.HistorySource
import com.tencent.mmkv.MMKV
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import model.toListItem
import pinyin.PinyinIndex
import storage.AppPaths
import structure.CharStructure
import util.appContext

/**
 * Computes one of several lazily initialized values, chosen by [selector].
 */
class IndexedSupplier(val selector: Int) : Function0<Any?> {
    /**
     * Branches compute their result only when `invoke` is called, which lets the caller wrap this
     * in a lazy delegate that runs it once.
     */
    override fun invoke(): Any? = when (this.selector) {
        0 -> Unit
        // Simplified radicals to their traditional forms
        1 -> hashMapOf(
            Pair('讠', '言'),
            Pair('门', '門'),
            Pair('马', '馬'),
            Pair('鸟', '鳥'),
            Pair('长', '長'),
            Pair('见', '見'),
            Pair('车', '車'),
            Pair('贝', '貝'),
            Pair('页', '頁'),
            Pair('饣', '飠'),
            Pair('钅', '釒'),
            Pair('齐', '齊'),
            Pair('卤', '鹵'),
            Pair('韦', '韋'),
            Pair('纟', '糹'),
            Pair('麦', '麥'),
            Pair('风', '風'),
            Pair('鱼', '魚'),
            Pair('龙', '龍'),
            Pair('齿', '齒'),
            Pair('仑', '龠')
        )
        // Inverts `LanrotiaSingleUtils.lookup`; if two keys share a value, the key iterated last
        // overwrites the earlier one.
        2 -> {
            val map = HashMap<Any?, Any?>()
            for (entry in LanrotiaSingleUtils.lookup.entries) {
                map[entry.value] = entry.key
            }
            map
        }
        3 -> {
            // The category titles come first and the fixed extra titles follow, so list order puts
            // every category title ahead of the others.
            val titles = ArrayList<String>()
            titles.addAll(LanrotiaCategory.titles)
            titles.addAll(
                listOf(
                    "卜商帖",
                    "兰亭记",
                    "行书千字文",
                    "阴符经",
                    "上天垂象",
                    "心经",
                    "皇甫诞碑_宋拓本",
                    "苏孝慈墓志",
                    "孟法师碑",
                    "董美人墓志铭",
                    "道因法师碑",
                    "九成宫醴泉铭_端方本",
                    "虞恭公碑_内府藏本",
                    "化度寺碑_上海图书馆藏本",
                    "温公墓志",
                    "郭云墓志",
                    "黄叶和尚墓志"
                )
            )
            titles
        }
        4 -> {
            // The LinkedHashMap keeps the insertion order Boutique, Xing, Muzhi, Collection,
            // Reference, Fake, which is the order the groups keep after empty ones are dropped.
            val map = LinkedHashMap<LanrotiaCategory, List<*>>()
            val works = ArrayList(LanrotiaRepository.getAllWorks())
            val titledWorks = ArrayList<LanrotiaWork>()
            // Looping over titles rather than works means a work named in `titles` appears in the
            // position of its title; works whose names match no title are left out.
            for (title in LanrotiaCategory.titles) {
                // Order follows LanrotiaCategory.titles, not the order of works.
                titledWorks.addAll(works.filter { it.name == title })
            }
            val muzhiWorks = LanrotiaRepository.mergeWorks(titledWorks, works)
            val fakeWorks = LanrotiaRepository.mergeWorks(works.filter { !it.isTrue }, works)
            // Reference takes every work except those both by 欧阳询 and marked `isTrue`, so works by
            // other authors land here whether or not they are true.
            val referenceWorks = LanrotiaRepository.mergeWorks(
                works.filter { !(it.author == "欧阳询" && it.isTrue) },
                works
            )
            map[LanrotiaCategory.Boutique] =
                LanrotiaRepository.mergeWorks(works.filter { it.primary && it.hasSingle() }, works)
            map[LanrotiaCategory.Xing] = LanrotiaRepository.mergeWorks(
                works.filter { it.author == "欧阳询" && it.font == LanrotiaFont.Xing },
                works
            )
            map[LanrotiaCategory.Muzhi] = muzhiWorks
            map[LanrotiaCategory.Collection] = works.map { toListItem(it) }
            map[LanrotiaCategory.Reference] = referenceWorks
            map[LanrotiaCategory.Fake] = fakeWorks
            // Done after all six groups are inserted, so a category whose filter matched nothing
            // is removed rather than shown empty.
            LanrotiaRepository.removeEmptyGroups(map)
            map
        }
        5 -> LanrotiaRepository.dedupeGroups(LanrotiaRepository.groupedByAz)
        6 -> {
            val map = LinkedHashMap<String, List<*>>()
            // Groups follow enum declaration order, and a type with no works gets no key at all,
            // rather than an empty list.
            for (type in LanrotiaType.entries) {
                val works = LanrotiaRepository.getAllWorks().filter { it.type == type }
                if (works.isNotEmpty()) {
                    map[type.title()] = works.sortedWith(WorkComparator(0)).map { toListItem(it) }
                }
            }
            map
        }
        7 -> LanrotiaRepository.dedupeGroups(LanrotiaRepository.groupedByAzMerged)
        8 -> {
            val map = LinkedHashMap<String, List<*>>()
            for (font in LanrotiaFont.entries) {
                val works = LanrotiaRepository.getAllWorks().filter { it.font == font }
                if (works.isNotEmpty()) {
                    map[font.displayName()] = works.sortedWith(WorkComparator(0)).map { toListItem(it) }
                }
            }
            map
        }
        9 -> LanrotiaRepository.dedupeGroups(LanrotiaRepository.groupedBySingle)
        10 -> {
            val map = LinkedHashMap<Era, List<*>>()
            // This explicit order puts later eras first; the known eras' lists are reversed while
            // Unknown keeps its stored order, and an era absent from `groupedByImage` is skipped.
            val eras = arrayOf(Era.Late, Era.Middle, Era.Early, Era.Unknown)
            for (era in eras) {
                val works = LanrotiaRepository.groupedByImage[era]
                if (works != null) {
                    if (era == Era.Unknown) {
                        map[era] = works
                    } else {
                        map[era] = works.reversed()
                    }
                }
            }
            map
        }
        11 -> {
            val map = LinkedHashMap<Era, List<*>>()
            for (era in Era.entries) {
                if (era == Era.Unknown) {
                    // Works whose `ceYear` is 0 are placed in Unknown and sorted with comparator
                    // 0, while known eras use comparator 1.
                    map[era] = LanrotiaRepository.getAllWorks()
                        .filter { it.ceYear == 0 }
                        .sortedWith(WorkComparator(0))
                        .map { toListItem(it) }
                } else {
                    // The range is open at the start and closed at the end: for an era with
                    // startYear 600 and endYear 700, ceYear 700 is included and 600 is not.
                    map[era] = LanrotiaRepository.getAllWorks()
                        .filter { it.ceYear > era.startYear && it.ceYear <= era.endYear }
                        .sortedWith(WorkComparator(1))
                        .map { toListItem(it) }
                }
            }
            LanrotiaRepository.removeEmptyGroups(map)
            map
        }
        12 -> LanrotiaRepository.dedupeGroups(LanrotiaRepository.groupedByImage)
        13 -> {
            // Keyed by `id`; if two works share an id, the one later in `getAllWorks()` replaces
            // the earlier.
            val map = HashMap<Any?, LanrotiaWork>()
            for (work in LanrotiaRepository.getAllWorks()) {
                map[work.id] = work
            }
            map
        }
        14 -> {
            val map = LinkedHashMap<String, List<*>>()
            val remaining = LanrotiaRepository.getAllWorks().toMutableList()
            // Letters are tried in A to Z order, and matched works are removed from `remaining`,
            // so a work whose first character is listed under both B and P ends up only under B.
            for (letter in 'A'..'Z') {
                val chars = PinyinIndex.initials[letter]
                if (chars != null) {
                    val matched = remaining.filter { chars.contains(it.name.first()) }
                    if (matched.isNotEmpty()) {
                        map[letter.toString()] = matched.map { toListItem(it) }
                        remaining.removeAll(matched)
                    }
                }
            }
            // Works whose first character is in no letter's set are collected under 未知, after all
            // letters, so that key is always last.
            if (remaining.isNotEmpty()) {
                map["未知"] = remaining.map { toListItem(it) }
            }
            map
        }
        15 -> LanrotiaRepository.dedupeGroups(LanrotiaRepository.groupedByFont)
        16 -> try {
            (LanrotiaRepository.database() as LanrotiaDatabase).lanrotiaDao().getAll()
        } catch (exception: Exception) {
            exception.printStackTrace()
            println(Unit)
            emptyList<LanrotiaWork>()
        }
        17 -> LanrotiaRepository.dedupeGroups(LanrotiaRepository.groupedByDefault)
        18 -> listOf(LanrotiaFont.Kai, LanrotiaFont.Xing, LanrotiaFont.Cao, LanrotiaFont.Li, LanrotiaFont.Zhuan)
        // The database is prepopulated from `chinese.db` in `AppPaths.dataDir` and permits queries
        // on the main thread.
        19 -> Room.databaseBuilder(appContext(), ChineseCharRoomDatabase::class.java, "chinese.db")
            .createFromFile(File(AppPaths.dataDir, "chinese.db"))
            .allowMainThreadQueries()
            .build()
        20 -> ChineseCharRepository.database.chineseCharDao()
        21 -> (CollectionRepository.database() as CollectionRoomDatabase).collectionDao().getAll()
        22 -> SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        23 -> {
            val map = HashMap<String, Any?>()
            for (event in AnalyticsEvent.entries) {
                map[event.toString()] = event.label
            }
            map
        }
        24 -> {
            val dao = (HistoryLogRepository.database() as HistoryLogDatabase).historyLogDao()
            // Pages are matched by the `toString()` form of the two history sources, so the log
            // stores page names as those strings.
            val pages = listOf(HistorySource.Calligrapher, HistorySource.BrowseLanrotia).map { it.toString() }
            dao.getByPages(pages)
        }
        25 -> {
            // MMKV must be initialized with a context before `defaultMMKV()` returns an instance,
            // so these two calls cannot be swapped.
            MMKV.initialize(appContext())
            MMKV.defaultMMKV()
        }
        26 -> {
            val map = HashMap<AnalyzeMode, Any?>()
            for (mode in AnalyzeMode.entries) {
                // If decoding yields null, the `!!` below throws a NullPointerException instead of
                // storing a result for that mode.
                val bitmap = BitmapFactory.decodeResource(appContext().resources, 2131166088)
                map[mode] = mode.analyze(bitmap!!)
            }
            map
        }
        // Ideographic description characters to structure names (simplified, traditional)
        27 -> linkedMapOf(
            Pair("口", arrayOf("单一", "單一")),
            Pair("⿰", arrayOf("左右")),
            Pair("⿱", arrayOf("上下")),
            Pair("⿲", arrayOf("左中右")),
            Pair("⿳", arrayOf("上中下")),
            Pair("⿴", arrayOf("全包围", "全包圍")),
            Pair("⿵", arrayOf("上三包围", "上三包圍")),
            Pair("⿶", arrayOf("下三包围", "下三包圍")),
            Pair("⿷", arrayOf("左三包围", "左三包圍")),
            Pair("⿸", arrayOf("左上包围", "左上包圍")),
            Pair("⿹", arrayOf("右上包围", "右上包圍")),
            Pair("⿺", arrayOf("左下包围", "左下包圍")),
            Pair("⿻", arrayOf("镶嵌", "鑲嵌")),
            Pair("田", arrayOf("田字")),
            Pair("品", arrayOf("品字"))
        )
        28 -> {
            // First structure name to the second one, or to itself when there is only one
            val map = HashMap<String, String>()
            for (entry in CharStructure.lookup.entries) {
                val names = entry.value
                val first = names[0]
                map[first] = if (names.size > 1) names[1] else first
            }
            map
        }
        else -> {
            // Every selector above 28 and any negative one reaches this branch, which inverts
            // `CharStructure.reverseLookup` with later keys overwriting earlier ones on shared
            // values.
            val map = HashMap<Any?, Any?>()
            for (entry in CharStructure.reverseLookup.entries) {
                map[entry.value] = entry.key
            }
            map
        }
    }
}
