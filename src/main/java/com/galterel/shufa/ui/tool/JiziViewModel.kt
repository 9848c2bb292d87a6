/*
 * Turns input text into jizi results and keeps the filter counts and history in step with them.
 * searchItems builds one HistoryItem per CJK character, each with grouped candidate singles. It
 * publishes the list to items on the main thread and then calls onDone and updateCounts.
 * updateCounts re-picks each item's single under the selected font and work, and tallies how many
 * singles match each font and each work. saveHistory writes the current picks as one history entry
 * plus per-character records. persistLastSelection recounts and then stores the filters.
 */
package com.galterel.shufa.ui.tool

import android.graphics.Paint
import android.graphics.Rect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.galterel.shufa.data.LanrotiaSingle
import com.galterel.shufa.data.LanrotiaWork
import com.galterel.shufa.data.HistorySource
import com.galterel.shufa.data.JiziHistoryDatabase
import com.galterel.shufa.model.BaseViewModel
import app.data.LanrotiaSingleUtils
import common.fullUrl
import common.thumbUrl
import core.Authenticity
import app.data.LanrotiaRepository
import core.Dynasty
import core.FontType
import core.HistoryStore
import core.JiziHistoryRecord
import core.JiziHistoryStore
import app.data.PrefsStore
import core.WorkLength
import core.WorkSource
import core.findSingles
import core.info
import core.isActive
import core.toSingleList
import feature.Feature
import fonts.AllFonts
import jizi.HistoryItem
import json.JsonEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import preset.AnalyzeRequest
import preset.WorkCache
import util.BilingualText
import util.FontHolder
import util.isCjk

class JiziViewModel : BaseViewModel() {
    val pageIndex = mutableIntStateOf(0)
    val workSelector = AnalyzeRequest()
    val loading = mutableStateOf(false)
    val selectedChar = mutableStateOf<String?>(null)
    val searching = mutableStateOf(false)
    val selectedFontState by lazy {
        mutableStateOf<FontType?>(null)
    }
    val selectedWorkState by lazy {
        mutableStateOf(null as LanrotiaWork?)
    }
    val dirty = mutableStateOf(false)
    val pendingCount = mutableIntStateOf(0)
    /**
     * Only gates the preference writes in persistLastSelection; the recount there always runs.
     */
    var persistEnabled = true
    /**
     * Written by searchItems; updateCounts and saveHistory read the current picks from it, so both
     * are meaningful only after a search.
     */
    val items = mutableStateOf(emptyList<HistoryItem>())
    /**
     * The null key holds the total over all chosen lists; the other keys follow in catalogue group
     * order because the map is a LinkedHashMap.
     */
    val resultCounts = mutableStateOf(mutableMapOf<LanrotiaWork?, Int>())
    /**
     * Rebuilt by updateCounts, with the null key holding the total and fonts with zero matches
     * left out.
     */
    val fontCounts = mutableMapOf<FontType?, Int>()

    override fun historySource(): HistorySource = HistorySource.Jizi

    /**
     * Non-CJK characters are dropped and repeats are kept, so "书a法书" yields three items. Must run
     * in a coroutine because it switches to the main thread and awaits onDone.
     */
    suspend fun searchItems(u: String, isVip: Boolean, onDone: suspend () -> Unit) {
        inputText.value = u
        val chars = u.filter { it.isCjk() }.toList()
        val results = ArrayList<HistoryItem>()
        // Position of every work in the catalogue, used to order the singles
        val workOrder = HashMap<Int, Int>()
        for ((_, groups) in LanrotiaRepository.getWorksByFont(AllFonts.current())) {
            for (works in groups) {
                for (work in works) {
                    // A new id gets the current map size, so ids 5 then 7 map to 0 and 1; a
                    // repeated id is rewritten with the size at that point.
                    workOrder[work.id] = workOrder.size
                }
            }
        }

        for (x in chars) {
            // Kotlin's sortedBy puts null keys first, so singles whose work is not in the
            // catalogue lead the list.
            val singles = findSingles(x).toSingleList().sortedBy { workOrder[it.workId] }
            val historySingles: List<LanrotiaSingle> = if (!isVip) emptyList() else {
                // Only VIP users get these, and at most the first three stored records per
                // character.
                JiziHistoryStore.recordsFor(x).take(3).map { record ->
                    val orgSingle = JsonEncoder.decode(PuzzleItem::class.java, record.json)
                    // When the saved id is no longer found, the single is rebuilt from the saved
                    // character.
                    val single = LanrotiaRepository.getSingleDao().findById(orgSingle.id)
                        ?: LanrotiaSingleUtils.fromChar(orgSingle.char)
                    single.vip = single.info().vip
                    // The URLs saved with the pick are restored so the same image is shown again.
                    single.orgUrl = orgSingle.url
                    single.orgThumbnailUrl = orgSingle.thumbnailUrl
                    // Marks singles restored from the jizi history
                    single.workId = 123510
                    single
                }
            }
            // Order is related characters, their secondary relations, the first matching variant
            // base, then the character itself; duplicates are not removed.
            val candidates = mutableListOf<Char>().apply {
                if (BilingualText.related().containsKey(x)) {
                    val relatedSet = BilingualText.related()[x]!!
                    addAll(relatedSet)
                    for (char in relatedSet) {
                        BilingualText.secondaryRelated[char]?.let { addAll(it) }
                    }
                }
                // Only the first variant group that contains the character is used
                for ((base, variants) in BilingualText.variants) {
                    if (variants.contains(x)) {
                        add(base)
                        break
                    }
                }
                add(x)
            }
            // Keeps only the characters the font can draw
            val related = candidates.filter {
                val paint = Paint().apply {
                    typeface = FontHolder.typeface.value
                }
                val bounds = Rect()
                paint.getTextBounds(it.toString(), 0, 1, bounds)
                bounds.width() > 0
            }
            // Insertion order fixes the group order: history, font, then one group per component.
            val entries = LinkedHashMap<String, List<LanrotiaSingle>>().apply {
                if (historySingles.isNotEmpty()) {
                    put(WorkCache.historyWork.value.chineseName(), historySingles)
                }
                if (related.isNotEmpty()) {
                    put(
                        WorkCache.fontWork.value.chineseName(),
                        related.map { LanrotiaSingleUtils.fromChar(it) }
                    )
                }
                // The feature counts as on when the preference has never been set.
                val jiziEnabled = PrefsStore.getBoolean(Feature.Jizi.key(), true)
                if (jiziEnabled) {
                    for (component in BilingualText.components(x)) {
                        val found = LanrotiaRepository.getSingleDao().searchLike("%$component%")
                            .toSingleList()
                        if (found.isNotEmpty()) {
                            // A random sample of up to 50 matches, reordered by catalogue
                            // position, so repeated searches can show different singles.
                            val picked = found.asSequence().shuffled().take(50).toList()
                                .sortedBy { workOrder[it.workId] }
                            val title = "部件「$component」"
                            for (single in picked) {
                                single.orgUrl = single.fullUrl()
                                single.vip = single.info().vip
                                single.orgThumbnailUrl = single.thumbUrl()
                                // Each component gets one synthetic work, created once and reused
                                // from WorkCache.map; a new work's id grows with the map size, so
                                // each new component takes the next id.
                                val work = if (!WorkCache.map.containsKey(component)) {
                                    val name = "部件「$component」"
                                    val w2 = LanrotiaWork(
                                        WorkCache.map.size + 123522, name, "", "", "欧阳询", Dynasty.Unknown,
                                        "", "", "", name, "", "", FontType.Others, "", WorkSource.Unknown,
                                        false, 1, 0, "", "", Authenticity.GenerallyRecognized, false, name,
                                        "", "", "", "", "欧阳询", 0, WorkLength.Short
                                    )
                                    WorkCache.map[component] = w2
                                    w2
                                } else {
                                    WorkCache.map[component]!!
                                }
                                single.workId = work.id
                            }
                            put(title, picked)
                        }
                    }
                }
            }

            // With an active single of its own and saved history, the history singles come first.
            // Without one, every group is included once, history among them, followed by the
            // character's own singles.
            val allSingles = mutableListOf<LanrotiaSingle>().apply {
                if (historySingles.isNotEmpty() && singles.any { it.isActive() }) {
                    addAll(historySingles)
                }
                // Without an active single of its own, every group is offered
                if (singles.count { it.isActive() } == 0) {
                    entries.values.forEach { list ->
                        addAll(list)
                    }
                }
                addAll(singles)
            }
            results.add(HistoryItem(x, allSingles, entries))
        }

        // Only the state assignment is moved to the main thread; the lookups above stay on the
        // caller's dispatcher.
        withContext(Dispatchers.Main) {
            items.value = results
        }
        onDone()
        updateCounts()
    }

    /**
     * For each item, the preview is cleared and a pick is tried in primary under the current
     * filters. On failure the item is marked dirty and secondary is tried. If that also fails, the
     * default single is selected.
     */
    fun updateCounts() {
        val updatedItems = items.value
        updatedItems.forEach { h ->
            val font = selectedFontState.value
            val work = selectedWorkState.value
            h.preview.value = null
            val found = h.selectFrom(h.primary, font, work)
            h.dirty = !found
            if (!found && !h.selectFrom(h.secondary, font, work)) {
                h.select(h.defaultSingle.value)
            }
        }
        items.value = updatedItems
        // A dirty item contributes its secondary list and any other item its primary list,
        // matching the choice made in the loop above.
        val selectedSingles = updatedItems.map { if (it.dirty) it.secondary else it.primary }
        val workCounts = LinkedHashMap<LanrotiaWork?, Int>()
        fontCounts.clear()
        workCounts[null] = updatedItems.sumOf { (if (it.dirty) it.secondary else it.primary)?.size ?: 0 }
        fontCounts[null] = updatedItems.sumOf { (if (it.dirty) it.secondary else it.primary)?.size ?: 0 }
        // Each font's count is the number of chosen singles whose info lists that font.
        FontType.all.forEach { font ->
            val cnt = selectedSingles.sumOf { it?.filter { single -> font in single.info().font }?.size ?: 0 }
            if (cnt > 0) fontCounts[font] = cnt
        }

        // Only the first work of each group is counted, matched by the single's info id rather
        // than its workId.
        LanrotiaRepository.getWorkGroups(AllFonts.current(), true).values.forEach { groups ->
            groups.map { it.first() }.forEach { work ->
                val cnt = selectedSingles.sumOf { it?.filter { single -> single.info().id == work.id }?.size ?: 0 }
                if (cnt > 0) workCounts[work] = cnt
            }
        }
        resultCounts.value = workCounts
    }

    /**
     * Builds one PuzzleItem per result from its selected single and stores the list with both
     * filters as one history entry. The id returned by HistoryStore.add then tags the
     * per-character records.
     */
    fun saveHistory() {
        val puzzleItems = items.value.map { h ->
            val selected = h.selected.value
            PuzzleItem().apply {
                char = h.character
                id = selected.id
                val single = h.selected.value
                thumbnailUrl = run {
                    // Local singles store the absolute path of their file, and others store the
                    // saved thumbnail URL or, failing that, a generated one.
                    if (LanrotiaSingleUtils.isLocal(single)) {
                        LanrotiaSingleUtils.localFile(single.chars.first()).absolutePath
                    } else {
                        single.orgThumbnailUrl ?: single.thumbUrl()
                    }
                }
                url = h.url()
            }
        }
        val log = PuzzleLog()
        log.items = puzzleItems
        log.selectedFont = selectedFontState.value
        log.selectedWork = selectedWorkState.value?.id
        val historyId = HistoryStore.add(HistorySource.Jizi, inputText.value, JsonEncoder.encode(log))
        // Records are compared by their full JSON, so only an identical pick counts as a repeat.
        for (item in puzzleItems) {
            val json = JsonEncoder.encode(item)
            val kept = ArrayList<JiziHistoryRecord>()
            val records = JiziHistoryStore.recordsFor(item.char)
            if (records.isNotEmpty()) {
                val existing = records.firstOrNull { it.json == json }
                if (existing != null) {
                    // The same pick was saved before: only its time is refreshed
                    existing.time = System.currentTimeMillis()
                    (JiziHistoryStore.database() as JiziHistoryDatabase).jiziHistoryDao().update(existing)
                    continue
                }
                // Earlier picks of the same history entry are replaced
                val stale = records.filter { it.historyId == historyId }
                for (record in stale) {
                    (JiziHistoryStore.database() as JiziHistoryDatabase).jiziHistoryDao().delete(record)
                }
                kept.addAll(records.filter { !stale.contains(it) })
            }
            val record = JiziHistoryRecord(0L, System.currentTimeMillis(), item.char, json, historyId)
            kept.add(record)
            // The cache entry is replaced with the kept records sorted newest first, alongside the
            // database insert.
            JiziHistoryStore.cache[item.char] = kept.sortedByDescending { it.time }
            (JiziHistoryStore.database() as JiziHistoryDatabase).jiziHistoryDao().insert(record)
        }
    }

    /**
     * Without a selection the stored values are 0 and an empty string.
     */
    fun persistLastSelection() {
        updateCounts()
        if (persistEnabled) {
            PrefsStore.putInt("lastJiziWork", selectedWorkState.value?.id ?: 0)
            PrefsStore.putString("lastJiziFont", selectedFontState.value?.toString() ?: "")
        }
    }
}
