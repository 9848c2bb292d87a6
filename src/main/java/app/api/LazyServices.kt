/*
 * Holds lazily created services and sends a user sync request through the message service,
 * choosing the call by how the session logged in. Each service is built on first access and then
 * cast to its expected type.
 */
package app.api

import app.data.LoginMode
import app.data.LoginPrefs
import app.data.LoginType
import app.data.PrefsStore
import app.data.UserSession
import app.lazy.RequestCallback
import app.screen.ServiceProvider

object LazyServices {

    init {
        // created but never read
        lazy(ServiceProvider(20))
    }

    private val accountServiceLazy = lazy(ServiceProvider(21))

    private val messageServiceLazy = lazy(ServiceProvider(22))

    fun getAccountService(): AccountService {
        // The cast throws ClassCastException if the provider yields something other than an
        // AccountService.
        return accountServiceLazy.value as AccountService
    }

    fun getMessageService(): MessageService {
        return messageServiceLazy.value as MessageService
    }

    fun sendRequest(account: String, onWork: RequestCallback): Any {
        if (UserSession.loginSource == LoginMode.Password) {
            val loginType = LoginType.PasswordPhone
            // In password mode the phone number comes from stored preferences, not from the
            // account argument, and the !! throws if the stored value is null.
            val phone = PrefsStore.instance.mmkv.getString("userItem_PasswordPhone", "")!!
            return getMessageService().syncUserPassword(
                phone, LoginPrefs.password, "欧阳询 v3.23", onWork
            )
        } else {
            return getMessageService().syncUser(
                account, "欧阳询 v3.23", onWork
            )
        }
    }

}
