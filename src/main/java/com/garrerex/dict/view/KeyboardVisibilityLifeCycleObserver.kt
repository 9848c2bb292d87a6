/*
 * Detaches a draw listener from a view tree observer once the observed lifecycle reaches
 * DESTROYED, then stops observing.
 */
package com.garrerex.dict.view

import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class KeyboardVisibilityLifeCycleObserver(
    val treeObserver:ViewTreeObserver,
    val drawListener: ViewTreeObserver.OnDrawListener
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Once the owner is destroyed, detach the draw listener and this observer
        if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            // A ViewTreeObserver that is no longer alive throws on removal, so the listener is
            // removed only while it is still alive.
            if(treeObserver.isAlive){
                treeObserver.removeOnDrawListener(drawListener)
            }
            source.lifecycle.removeObserver(this)
        }
    }
}
