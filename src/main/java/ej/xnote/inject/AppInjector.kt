/*
 * Builds by hand the map from injected Activity and Fragment classes to injector factories and
 * wraps it in the one DispatchingAndroidInjector that create returns. Each binding is a lambda
 * that sets the fields a screen needs. Most theme screens get the dispatching injector and the
 * shared view-model factory, and fragments get only the factory. A few screens go through their
 * MembersInjector with providers for an account service or a download manager. The lambdas run
 * only when a screen is injected, after create has returned, so they can refer to the injector
 * assigned at its end.
 */
package ej.xnote.inject

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import ej.xnote.ui.base.BaseActivity_MembersInjector
import ej.xnote.ui.base.BaseThemeActivity
import ej.xnote.ui.base.BaseThemeActivity_MembersInjector
import ej.xnote.ui.easynote.home.NoteCheckerFragment
import ej.xnote.ui.easynote.home.NoteRecordFragment
import ej.xnote.ui.easynote.home.drawer.DrawerLeftFragment
import ej.xnote.ui.easynote.home.RecyclerBinActivity
import ej.xnote.net.UpdateServer
import ej.xnote.ui.settings.AboutUsActivity
import ej.xnote.ui.settings.FingerPrintPasswordActivity
import ej.xnote.ui.settings.PrivacyActivity
import ej.xnote.ui.settings.TagActivity
import ej.xnote.ui.settings.UserAgreementActivity
import ej.xnote.ui.user.UserActivity
import ej.xnote.ui.easynote.home.NewCheckListActivity
import ej.xnote.ui.easynote.home.NewCheckListActivity_MembersInjector
import ej.xnote.ui.easynote.home.NoteEditActivity
import ej.xnote.ui.easynote.home.NoteEditActivity_MembersInjector
import ej.xnote.ui.easynote.home.NoteRecordActivity
import ej.xnote.ui.easynote.home.NoteRecordActivity_MembersInjector
import ej.xnote.RecordApplication
import ej.xnote.net.BaiduPanUploadHttpService
import ej.xnote.net.LocalPanDrive
import ej.xnote.ui.easynote.home.NewNoteVoiceActivity
import ej.xnote.ui.easynote.home.NewNoteVoiceActivity_MembersInjector
import ej.xnote.ui.easynote.home.NoteVoiceActivity
import ej.xnote.ui.easynote.home.NoteVoiceActivity_MembersInjector
import ej.xnote.net.UserHttpService
import ej.xnote.utils.BaiduDownloadManager
import ej.xnote.utils.Constants
import java.io.File
import javax.inject.Provider
import retrofit2.Retrofit

/**
 * The dependency graph, written by hand: one injector factory per injected screen and fragment
 * (the checked-in ActivityModule_* subcomponent factories and *_MembersInjector classes are meant
 * to be added here the same way), all served by one DispatchingAndroidInjector.
 */
object AppInjector {
    fun create(app: Application): DispatchingAndroidInjector<Any> {
        // One factory instance is shared by every screen and fragment bound below.
        val viewModelFactory: ViewModelProvider.Factory = ViewModelFactory(app)
        // lateinit because the bindings capture it before it is assigned at the end of create;
        // reading it before that throws UninitializedPropertyAccessException.
        lateinit var injector: DispatchingAndroidInjector<Any>
        val factories = mutableMapOf<Class<*>, Provider<AndroidInjector.Factory<*>>>()
        // Registers a factory whose injector runs inject on the given instance; the Provider
        // always hands out the same factory, and a second bind for the same class replaces the
        // first in the map.
        fun <T : Any> bind(type: Class<T>, inject: (T) -> Unit) {
            val factory = AndroidInjector.Factory<T> { AndroidInjector<T> { inject(it) } }
            factories[type] = Provider { factory }
        }
        // Typed on BaseThemeActivity, it is accepted by bind for any subclass, since a function
        // taking the base type also takes its subtypes.
        val themeActivity: (BaseThemeActivity) -> Unit = {
            BaseActivity_MembersInjector.injectDispatchingAndroidInjector(it, injector)
            BaseThemeActivity_MembersInjector.injectViewModelFactory(it, viewModelFactory)
        }
        bind(TagActivity::class.java, themeActivity)
        bind(RecyclerBinActivity::class.java, themeActivity)
        bind(UserActivity::class.java, themeActivity)
        bind(PrivacyActivity::class.java, themeActivity)
        bind(UserAgreementActivity::class.java, themeActivity)
        bind(FingerPrintPasswordActivity::class.java, themeActivity)
        // AboutUsActivity gets the common theme fields plus its own UpdateServer, built with the
        // application on each injection.
        bind(AboutUsActivity::class.java) {
            themeActivity(it)
            it.customHttpService = UpdateServer(app)
        }
        // Fragments here are not theme screens, so only the view-model factory is set.
        bind(NoteRecordFragment::class.java) { it.viewModelFactory = viewModelFactory }
        bind(ej.xnote.MainActivity::class.java, themeActivity)
        bind(DrawerLeftFragment::class.java) { it.viewModelFactory = viewModelFactory }
        bind(NoteCheckerFragment::class.java) { it.viewModelFactory = viewModelFactory }
        // the account server's head images come by their own absolute URLs; built when a screen first needs it
        val userHttpService by lazy { Retrofit.Builder().baseUrl(Constants.CompanyServer.URL).build().create(UserHttpService::class.java) }
        bind(NoteEditActivity::class.java) {
            // The providers are lambdas, so injector and the lazily built service are read when
            // injectMembers runs, not when the binding is made.
            NoteEditActivity_MembersInjector.create({ injector }, { viewModelFactory }, { userHttpService }).injectMembers(it)
        }
        bind(NoteRecordActivity::class.java) {
            NoteRecordActivity_MembersInjector.create({ injector }, { viewModelFactory }, { userHttpService }).injectMembers(it)
        }
        bind(ej.xnote.ui.easynote.home.CheckListActivity::class.java, themeActivity)
        bind(NewCheckListActivity::class.java) {
            NewCheckListActivity_MembersInjector.create({ injector }, { viewModelFactory }, { userHttpService }).injectMembers(it)
        }
        bind(ej.xnote.ui.easynote.home.RecordActivity::class.java, themeActivity)
        bind(ej.xnote.ui.easynote.home.SharePictureActivity::class.java, themeActivity)
        bind(ej.xnote.ui.easynote.home.VoiceOpenActivity::class.java, themeActivity)
        // the cloud drive: its stand-in keeps each user's drive in a folder of the running app
        val baiduDownloadManager = BaiduDownloadManager.get(LocalPanDrive { File(RecordApplication.getAppContext().filesDir, "pan") },
            object : BaiduPanUploadHttpService {})
        // Unlike the account service, the download manager is built eagerly during create and
        // shared by both voice screens.
        bind(NewNoteVoiceActivity::class.java) {
            NewNoteVoiceActivity_MembersInjector.create({ injector }, { viewModelFactory }, { baiduDownloadManager }).injectMembers(it)
        }
        bind(NoteVoiceActivity::class.java) {
            NoteVoiceActivity_MembersInjector.create({ injector }, { viewModelFactory }, { baiduDownloadManager }).injectMembers(it)
        }
        // the older screens (ej.easyfone.easynote)
        for (type in listOf(ej.easyfone.easynote.activity.PrivacyActivity::class.java,
                ej.easyfone.easynote.activity.NoteTextActivity::class.java,
                ej.easyfone.easynote.activity.NoteTextCheckActivity::class.java,
                ej.easyfone.easynote.activity.CheckListActivity::class.java,
                ej.easyfone.easynote.activity.NoteVoiceActivity::class.java)) bind(type, themeActivity)
        for (type in listOf(ej.easyfone.easynote.activity.SettingActivity::class.java,
                ej.easyfone.easynote.activity.GetBackgroundActivity::class.java,
                ej.easyfone.easynote.activity.ShortcutActivity::class.java,
                ej.easyfone.easynote.activity.EasyNoteActivity::class.java)) bind(type, themeActivity)
        // The second map, for bindings keyed by class name, is empty, so lookup goes only by
        // class; assigning here completes what every binding captured.
        injector = DispatchingAndroidInjector_Factory.newInstance(factories, emptyMap())
        return injector
    }
}
