/*
 * Supplies the messaging screen's navigation inputs: the resource id of the fragment container and
 * the activity's support fragment manager.
 */
package zendesk.messaging.android.internal.messagingscreen.di

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import zendesk.messaging.android.R

internal class MessagingNavigatorModule {
    fun provideFragmentContainerId(): Int = R.id.zma_fragment_container

    fun provideFragmentManager(activity: AppCompatActivity): FragmentManager = activity.supportFragmentManager
}
