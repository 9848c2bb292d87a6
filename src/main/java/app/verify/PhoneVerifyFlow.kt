/*
 * Finishes a verification that produced a token: run saves the token and phone, then branches on
 * the controller's view model. For a PhoneViewModel it logs in on the IO dispatcher, saves the
 * returned user on the main dispatcher, closes the screen through the back dispatcher and
 * dismisses the progress toast; a login error instead dismisses the toast and shows a translated
 * failure dialog with the exception message. Any other view model is cast to FindbackViewModel and
 * only has its loading flag set. Errors outside the login block go to showVerifyFailure on the
 * main dispatcher.
 */
package app.verify

import android.provider.Settings
import androidx.activity.ComponentActivity
import app.api.LazyServices
import app.api.GarreRex
import app.data.UserSession
import app.ui.showDialog
import app.util.AppContextHolder
import app.util.JsonEncoder
import app.verify2.TokenStore
import com.galterel.shufa.verify.FindbackViewModel
import com.galterel.shufa.verify.PhoneViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhoneVerifyFlow(
    private val token: String,
    private val phone: String,
    private val controller: PhoneAuthController
) {

    suspend fun run() {
        try {

            /* ========== 1 保存 Token ========== */

            TokenStore.save(token, phone)

            when (val vm = controller.viewModel) {

                is PhoneViewModel -> {

                    withContext(Dispatchers.Main) {

                        try {

                            val result = withContext(Dispatchers.IO) {

                                // The country code is prepended without a plus sign, e.g. phone
                                // 13912345678 becomes 8613912345678.
                                val number = "86" + phone

                                val json = JsonEncoder.encode(
                                    mapOf(
                                        "number" to number
                                    )
                                )

                                val account = LazyServices.messageService

                                val androidId = Settings.System.getString(
                                    AppContextHolder.context.contentResolver,
                                    "android_id"
                                )

                                account.login(
                                    json = json,
                                    authKey = "",
                                    type = "Phone",
                                    device = androidId,
                                    version = "欧阳询 v3.23"
                                )
                            }

                            UserSession.saveUser(result)

                            // The cast assumes the controller was built with a ComponentActivity
                            // context; any other Context throws ClassCastException, which the
                            // inner catch turns into the login-failed dialog.
                            val activity = controller.context as ComponentActivity

                            // 触发系统返回，关闭当前页面
                            activity.onBackPressedDispatcher.onBackPressed()

                            // Dismissed after navigation here and also in the catch, so the
                            // progress toast is closed on both outcomes of the login.
                            controller.viewModel.toastState.dismiss()

                        } catch (e: Exception) {

                            e.printStackTrace()

                            controller.viewModel.toastState.dismiss()

                            controller.viewModel.dialogState
                                .showDialog(
                                    GarreRex.translate("login_failed") + "：" + e.message
                                )
                        }
                    }

                }

                else -> {

                    (vm as FindbackViewModel).loadingState.value = true
                }
            }

        } catch (e: Exception) {

            // Reached when TokenStore.save or the FindbackViewModel cast fails; login errors are
            // caught by the inner block and do not get here.
            println(e)

            // showVerifyFailure updates view-model UI state, so it runs on the main dispatcher.
            withContext(Dispatchers.Main) {

                PhoneAuthController.showVerifyFailure(controller)
            }
        }
    }
}
