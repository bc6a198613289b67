/*
 * Holds the one backend stub shared by every test in the JVM, and the helpers tests call around
 * it. The stub starts on the first read of stub, which also publishes its address; reset() then
 * closes kept scenarios, clears the stub's maps and empties the current application's
 * SharedPreferences files and PreferenceManager. signUp() talks to the stub over its own OkHttp
 * client, so it works without the app's network setup. The object outlives each test's
 * application, so screens must be handed to keep() or launch() for reset() to close them.
 */
package com.biz.bizworld

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import com.biz.bizworld.stub.BackendStub
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.RetrofitInstance
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.RuntimeEnvironment

/**
 * The tests' backend: one stub server per test JVM, whose address the app reads from the system
 * property bizworld.baseUrl when the application starts.
 */
object TestBackend {
    /**
     * Kotlin's default lazy is synchronized, so the stub starts once even when threads read it
     * together; the property is set before the app is repointed.
     */
    val stub: BackendStub by lazy {
        BackendStub.start().also {
            System.setProperty("bizworld.baseUrl", it.baseUrl)
            // An application created before the stub started has read the default address: point it at the stub.
            app()?.let { app -> RetrofitInstance.initialize(app, PreferenceManager.getInstance(app)) }
        }
    }

    /**
     * A client of its own, apart from the app's RetrofitInstance, so accounts can be made before,
     * or without, the app's setup.
     */
    private val http = OkHttpClient()
    private val scenarios = mutableListOf<ActivityScenario<*>>()

    /** Keeps a test's screen so that reset() closes it: a screen left open keeps Compose from going idle later. */
    fun <S : ActivityScenario<*>> keep(scenario: S): S = scenario.also { scenarios += it }

    /** Opens an activity as the app would and returns it; reset() closes it. */
    fun <A : Activity> launch(intent: Intent): A {
        lateinit var activity: A
        // onActivity runs on the main thread and returns after the block, so activity is set
        // before it is returned.
        keep(ActivityScenario.launch<A>(intent)).onActivity { activity = it }
        return activity
    }

    /** Forgets everything the stub stored and, under Robolectric, empties the app's SharedPreferences. */
    fun reset() {
        // runCatching keeps one failing or already closed scenario from stopping the rest of the
        // reset.
        scenarios.forEach { runCatching { it.close() } }
        scenarios.clear()
        stub.reset()
        val app = app() ?: return
        // listFiles() gives null when the folder does not exist yet; each file's name less ".xml"
        // is its preferences name, and commit() writes the cleared file before returning.
        File(app.applicationInfo.dataDir, "shared_prefs").listFiles().orEmpty().forEach {
            app.getSharedPreferences(it.name.removeSuffix(".xml"), 0).edit().clear().commit()
        }
        // The app's PreferenceManager is a singleton that may hold the preferences of an earlier test's application.
        PreferenceManager.getInstance(app).clearAll()
    }

    /**
     * Null when RuntimeEnvironment can't give an application; reset() then stops after clearing
     * the stub.
     */
    private fun app(): Application? = runCatching { RuntimeEnvironment.getApplication() }.getOrNull()

    /** Registers through the stub's HTTP API, logs in, and returns the access token. */
    fun signUp(email: String, name: String, password: String): String {
        // A second sign-up with the same email fails: the stub refuses it with success false,
        // which post() turns into an IllegalStateException.
        post("api/auth/register", JsonObject().apply {
            addProperty("email", email); addProperty("name", name); addProperty("password", password)
        })
        // Every login adds a new token to the stub; the one returned is data.accessToken of this
        // login.
        val login = post("api/auth/login", JsonObject().apply { addProperty("email", email); addProperty("password", password) })
        return login.getAsJsonObject("data").get("accessToken").asString
    }

    private fun post(path: String, body: JsonObject): JsonObject {
        val request = Request.Builder().url(stub.baseUrl + path)
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        val reply = http.newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        // The stub reports refusals as HTTP 200 with success false, so the body's flag is checked
        // rather than the status code.
        check(reply.get("success").asBoolean) { "$path failed: ${reply.get("message")}" }
        return reply
    }
}
