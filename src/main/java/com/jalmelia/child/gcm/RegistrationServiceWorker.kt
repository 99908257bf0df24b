/*
 * Obtains the device's Firebase messaging token in background work and, when asked, posts it with
 * stored user, family and device identifiers to a registration endpoint as a form-encoded request.
 * enqueue schedules one uniquely named job that needs a network connection and passes the send
 * flag as input data. doWork reads that flag, fetches the token and calls
 * sendRegistrationToServer, which hands the fields to postData; it then broadcasts the token
 * locally. The outcome of the post is kept in the shared preferences as the registration flag.
 */
package com.jalmelia.child.gcm

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.jalmelia.child.controller.AppController
import com.google.firebase.messaging.FirebaseMessaging
import app.geo.ApiUrls
import app.geo.AppPreferences
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.HashMap
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class RegistrationServiceWorker(
    val context: Context,
    val workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {
    /**
     * Taken from the application controller's singleton at construction; it supplies the
     * identifiers sent with the token and stores the registration outcome.
     */
    var preferences: AppPreferences

    init {
        preferences = AppController.getInstance().getPreferences()
    }

    /**
     * Returns success whenever the broadcast goes out, even if the token fetch failed; an
     * exception escaping the send, such as the IllegalArgumentException from a malformed URL,
     * turns the run into a failure instead.
     */
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            try {
                // Stays empty if the token lookup throws, which skips the send and broadcasts an
                // empty token.
                var token = ""
                val isTokenSendNeed = workerParams.inputData.getBoolean("isTokenSendNeed", false)

                // runBlocking makes this IO thread wait for both the token and the network post
                // before the broadcast below.
                runBlocking {
                    try {
                        token = FirebaseMessaging.getInstance().token.await()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    Log.e("FCM Registration Token:", if (token.isEmpty()) "empty" else "received")
                    if (isTokenSendNeed && token.isNotEmpty()) {
                        sendRegistrationToServer(token)
                    }
                }
                // Posted on the main thread only after the blocking section ends, so the broadcast
                // token always follows any send attempt.
                withContext(Dispatchers.Main) {
                    // Broadcast that registration is complete
                    val registrationComplete = Intent("registrationComplete")
                    registrationComplete.putExtra("token", token)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(registrationComplete)
                }

                Result.success()
            } catch (e: Exception) {
                Result.failure()
            }
        }
    }

    /**
     * An IOException from postData, including a non-200 status, clears the registration flag; a
     * post that returns normally sets it.
     */
    private fun sendRegistrationToServer(token: String) {
        val params: MutableMap<String, String> = HashMap()
        params["device_token"] = token
        params["userid"] = preferences.getUserId()
        Log.e("send1", preferences.getUserId())
        params["familyid"] = preferences.getFamilyId()
        params["deviceid"] = preferences.getDeviceId()
        params["token"] = preferences.getToken()
        Log.e("send3", preferences.getDeviceId())

        try {
            postData(
                ApiUrls.URL_FOR_GCM_REGISTRATION,
                params
            )
            preferences.setGcmRegistration(true)
        } catch (e1: IOException) {
            preferences.setGcmRegistration(false)
            e1.printStackTrace()
        }
    }

    companion object {
        @Throws(IOException::class)
        private fun postData(
            requestURL: String,
            postDataParams: Map<String, String>
        ) {
            // A malformed address is rethrown as IllegalArgumentException, which
            // sendRegistrationToServer does not catch.
            val url: URL = try {
                URL(requestURL)
            } catch (e: MalformedURLException) {
                throw IllegalArgumentException("invalid url: $requestURL")
            }
            // Keys and values are URL-encoded and joined as key=value pairs with '&' only between
            // entries, e.g. {a=1, b=x y} gives a=1&b=x+y; pair order follows the HashMap's
            // iteration.
            val bodyBuilder = StringBuilder()
            val iterator = postDataParams.entries.iterator()
            // constructs the POST body using the parameters
            while (iterator.hasNext()) {
                val param = iterator.next()
                bodyBuilder.append(URLEncoder.encode(param.key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.value, "UTF-8"))
                if (iterator.hasNext()) {
                    bodyBuilder.append('&')
                }
            }
            val body = bodyBuilder.toString()
            val bytes = body.toByteArray(Charsets.UTF_8)

            var conn: HttpURLConnection? = null
            try {
                conn = url.openConnection() as HttpURLConnection
                conn.doOutput = true
                conn.useCaches = false
                // The fixed length must equal the number of bytes written below, which is why the
                // body is encoded to bytes before connecting.
                conn.setFixedLengthStreamingMode(bytes.size)
                conn.requestMethod = "POST"
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                // post the request
                val out = conn.outputStream
                out.write(bytes)
                out.close()
                // handle the response
                val result = StringBuilder()
                val status = conn.responseCode
                // Any status other than 200 surfaces as IOException, so the caller records the
                // registration as failed.
                if (status != 200) {
                    throw IOException("GCM token send to server Post request failed with error code $status")
                }

                val reader =
                    BufferedReader(InputStreamReader(conn.inputStream, StandardCharsets.UTF_8))
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    result.append(
                        "\n    $line\n    \n    "
                            .trimIndent()
                    )
                }
                reader.close()

                // A body that is not JSON or lacks an integer status only prints the
                // JSONException; it does not fail the post.
                try {
                    val `object` = JSONObject(result.toString())
                    `object`.getInt("status")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } finally {
                // Runs on every path, including when a status error is thrown.
                conn?.disconnect()
            }
        }

        @JvmStatic
        fun enqueue(context: Context, isTokenSendNeed: Boolean) {
            val constraintBuilder =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
            // setRequiresDeviceIdle is only called from API 23 on; false lets the job run while
            // the device is in use.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                constraintBuilder.setRequiresDeviceIdle(false)
            }

            val inputData = Data.Builder()
                .putBoolean("isTokenSendNeed", isTokenSendNeed)
                .build()
            val request: OneTimeWorkRequest = OneTimeWorkRequest.Builder(
                RegistrationServiceWorker::class.java
            ).setConstraints(constraintBuilder.build()).setInputData(inputData).build()

            // A fetch-only call is dropped while a request under this name is pending or running;
            // a send call replaces any such request.
            WorkManager.getInstance(context).enqueueUniqueWork("RegistrationServiceWorker", if (isTokenSendNeed) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP, request)
        }
    }
}
