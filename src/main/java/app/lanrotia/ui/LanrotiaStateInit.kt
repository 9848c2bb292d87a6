/*
 * Supplies callbacks for the lanrotia screen chosen by kind. Kinds 0 and 1 both just hide the view
 * model's dialog and return Unit, while any other kind maps every work in every category to a pair
 * of mutable states.
 */
package app.lanrotia.ui

import androidx.compose.runtime.mutableStateOf
import app.data.PrefsStore
import ui.work.WorkStateFactory
import com.galterel.shufa.data.LanrotiaWork
import com.galterel.shufa.ui.lanrotia.model.LanrotiaViewModel

class LanrotiaStateInit(private val viewModel: LanrotiaViewModel, private val kind: Int) : () -> Any {
  override fun invoke(): Any {
    // The map-building kinds require worksByCategory to be set, since it is read with !!, and a
    // work listed in two categories keeps its last entry.
    return when (kind) {
      0 -> {
        viewModel.showDialog.value = false
        Unit
      }
      1 -> {
        viewModel.showDialog.value = false
        Unit
      }
      else -> {
        // Per work: whether it can be searched, and its initial state
        HashMap<LanrotiaWork, List<Any>>().also { map->
          viewModel.worksByCategory.value!!.values.forEach { works->
            works.run { forEach { work->
              map[work] = listOf(
                mutableStateOf(PrefsStore.beBoolean2(work.name + work.version + "CanSearch", true)),
                mutableStateOf(WorkStateFactory.create(work))
              )
            }}
          }
        }
      }
    }
  }
}
