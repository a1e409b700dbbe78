// Stand-in for the maps SDK's camera-update factory, which Google Play services load into the app and which this
// machine lacks: without it the first camera move of a map (a run's route at its first GPS fix) throws
// "CameraUpdateFactory is not initialized". install() it before a map screen opens.
package stubs.maps

import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import java.lang.reflect.Proxy

/** Makes every camera update inert: each is made (wrapping its arguments) and moves nothing, as a map without Play services draws nothing. */
object InertCameraUpdates {
    fun install() = CameraUpdateFactory.zza(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICameraUpdateFactoryDelegate::class.java)) { _, method, args ->
        if (method.returnType == IObjectWrapper::class.java) ObjectWrapper.wrap(args) else null
    } as ICameraUpdateFactoryDelegate)
}
