package com.solvenor.storymaker.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

/**
 * The start command (README "Start"), not a test: `mvn -B test -Pstart`. Robolectric stands for the
 * device: it starts the content providers the OS would start, builds the manifest's launcher activity,
 * follows every activity that one starts (handing results back to the caller), clicks where a screen
 * waits for the user, and writes a PNG of each screen it reaches to `target/start-screens` (or the
 * folder that `-Dstart.out` names). `-Dstart.runs=2` starts the app twice on the same install.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartRunner {
    private val out = File(System.getProperty("start.out", "target/start-screens")).apply { mkdirs() }
    private var shot = 0
    private val stack = ArrayList<ActivityController<out Activity>>()

    @Test
    fun start() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.solvenor.storymaker.firebaseinitprovider")
        repeat(Integer.getInteger("start.runs", 1)) { run ->
            println("start ${run + 1}")
            stack.clear()
            launch(Intent(Intent.ACTION_MAIN).setClassName("com.solvenor.storymaker", launcher()))
            for (step in 0 until 30) {
                settle()
                // The started-activity queue is the whole app's, whichever activity asked.
                val started = shadowOf(stack.last().get()).nextStartedActivityForResult
                if (started != null) {
                    launch(started.intent, started.requestCode)
                    continue
                }
                if (finishedChildren()) continue
                val top = stack.lastOrNull { !it.get().isFinishing } ?: break
                capture(top.get())
                if (!click(top.get().window.decorView)) break
            }
            stack.asReversed().forEach { if (!it.get().isFinishing) it.pause().stop().destroy() }
        }
        println("screens written to ${out.absolutePath}")
    }

    /** The activity whose intent filter is MAIN/LAUNCHER in the app's manifest. */
    private fun launcher(): String {
        val doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(File("src/main/AndroidManifest.xml"))
        val activities = doc.getElementsByTagName("activity")
        for (i in 0 until activities.length) {
            val a = activities.item(i) as Element
            val categories = a.getElementsByTagName("category")
            for (j in 0 until categories.length) {
                if ((categories.item(j) as Element).getAttribute("android:name") == Intent.CATEGORY_LAUNCHER) {
                    val name = a.getAttribute("android:name")
                    return if (name.startsWith(".")) "com.solvenor.storymaker$name" else name
                }
            }
        }
        error("no launcher activity in the manifest")
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent, requestCode: Int = -1) {
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val caller = stack.lastOrNull { !it.get().isFinishing }
        println("  -> ${cls.simpleName}")
        val controller = Robolectric.buildActivity(cls, intent).setup()
        if (requestCode >= 0 && caller != null) results[controller] = caller to requestCode
        stack.add(controller)
    }

    private val results = HashMap<ActivityController<out Activity>, Pair<ActivityController<out Activity>, Int>>()

    /** An activity started for a result that has finished hands its result to its caller. */
    private fun finishedChildren(): Boolean {
        var delivered = false
        for (c in stack.toList()) {
            if (!c.get().isFinishing) continue
            val (caller, requestCode) = results.remove(c) ?: continue
            val child = shadowOf(c.get())
            shadowOf(caller.get()).receiveResult(
                Intent().setClass(caller.get(), c.get().javaClass), child.resultCode,
                child.resultIntent ?: Intent())
            println("  <- ${c.get().javaClass.simpleName} (result ${child.resultCode}) to ${caller.get().javaClass.simpleName}")
            settle()
            delivered = true
        }
        return delivered
    }

    private fun settle() {
        repeat(5) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    private fun capture(activity: Activity) {
        val root = activity.window.decorView
        if (root.width == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(out, "%02d-%s.png".format(++shot, activity.javaClass.simpleName))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screen ${file.name}")
    }

    /** Where a screen waits for the user: a "Next"/"Start" button, else a close control. */
    private fun click(root: View): Boolean {
        val views = ArrayList<View>().also { collect(root, it) }
        val target = views.firstOrNull { it is TextView && it.text.toString() in setOf("Next", "Start") }
            ?: views.firstOrNull { idName(it).contains("close", ignoreCase = true) }
            ?: return false
        println("  click ${if (target is TextView) target.text else idName(target)}")
        target.performClick()
        return true
    }

    private fun collect(v: View, into: MutableList<View>) {
        if (!v.isShown) return
        if (v.isClickable) into.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), into)
    }

    private fun idName(v: View): String =
        if (v.id == View.NO_ID) "" else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("")
}
