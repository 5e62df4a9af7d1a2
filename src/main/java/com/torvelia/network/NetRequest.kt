/*
 * Builds API and upload requests and runs their Flowable streams on the IO scheduler. Any response
 * whose flag is not success becomes a ServerException, and any error becomes an ApiException
 * before results are delivered on the main thread. RequestBuilder gathers a model and a Flowable
 * and hands them to subscribe or subscribeWithDialog. Each resulting disposable is registered with
 * the model through addDisposable. pushSingleFile assembles a JSON part and a file part, and
 * getMimeType supplies the file part's type.
 */
package com.torvelia.network

import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap

import com.blankj.utilcode.util.Utils
import com.torvelia.data.model.JBaseModel
import com.torvelia.library.util.ApiUtil
import com.torvelia.network.abs.IDialogDetector
import com.torvelia.network.bean.RootWrapper
import com.torvelia.network.bean.Wrapper
import com.torvelia.network.body.ProgressRequestBody
import com.torvelia.network.body.UploadCallbacks
import com.torvelia.network.exception.ExceptionEngine
import com.torvelia.network.exception.ServerException
import com.torvelia.network.flag.RespondFlag
import com.torvelia.network.response.DialogSubscriberImpl
import com.torvelia.network.response.SubscriberImpl

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.nio.file.Files
import java.nio.file.Paths

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

/**
 * Sends requests through [ApiDefiner] and ties their subscriptions to a [JBaseModel].
 */
object NetRequest {

    /**
     * Shared with NetClient; pushSingleFile sends through this same instance.
     */
    val apiDefiner: ApiDefiner = NetClient.apiDefiner

    fun newRequestBuilder(): RequestBuilder {
        return RequestBuilder()
    }

    class RequestBuilder constructor() {
        /**
         * withModel must run before withColor, withTag or request, since those read this lateinit
         * field.
         */
        private lateinit var requestModel: JBaseModel
        private var requestSubscriber: SubscriberImpl? = null
        private lateinit var requestFlowable: Flowable<out Wrapper>


        fun withModel(model: JBaseModel): RequestBuilder {
            requestModel = model
            return this
        }

        fun withColor(color: Int): RequestBuilder {
            requestModel.setFlag(color)
            return this
        }

        fun withFlowable(flowable: Flowable<out Wrapper>): RequestBuilder {
            requestFlowable = flowable
            return this
        }

        fun withTag(extra: Any?): RequestBuilder {
            requestModel.setData(extra)
            return this
        }

        /**
         * Without a subscriber, subscribeWithDialog lets the model choose between a dialog
         * subscriber and a plain one.
         */
        fun request() {
            if (requestSubscriber == null) {
                subscribeWithDialog(requestModel, requestFlowable)
            } else {
                subscribe(requestModel, requestFlowable, requestSubscriber!!)
            }
        }
    }

    fun subscribe(model: JBaseModel, flowable: Flowable<out Wrapper>, subscriber: SubscriberImpl) {

        val disposable = flowable
                .subscribeOn(Schedulers.io())
                .map(Function<Wrapper, RootWrapper<*, *>> {
                    // Only a success flag passes. The cast then fails for any Wrapper that is not
                    // a RootWrapper, and that failure joins the error path below.
                    if (RespondFlag.SUCCESS == RespondFlag.fromValue(it.flag)) {
                        return@Function it as RootWrapper<*, *>
                    }

                    // Turn a non-success response into a ServerException
                    throw ServerException(it)
                })
                // Turn any exception to ApiException and pass down stream
                .onErrorResumeNext(Function<Throwable, Flowable<RootWrapper<*, *>>> {
                    Flowable.error<RootWrapper<*, *>>(ExceptionEngine.toApiException(it))
                })
                // onForegroundThread
                .observeOn(AndroidSchedulers.mainThread())
                // Subscribe; the subscriber doubles as the disposable kept by the model
                .subscribeWith(subscriber)

        with(model) {
            addDisposable(disposable)
        }
    }

    fun subscribeWithDialog(model: JBaseModel, flowable: Flowable<out Wrapper>) {
        // The model must implement IDialogDetector because it is cast here, and a dialog
        // subscriber also needs a non-null context.
        subscribe(model, flowable, if ((model as IDialogDetector).shouldShowDialog())
            DialogSubscriberImpl(model.getContext()!!, model)
        else
            SubscriberImpl(model)
        )
    }

    fun pushSingleFile(url:String, params:Map<String, String>,
                       file: File,
                       model: JBaseModel,
                       hasProgress:Boolean = false,
                       callbacks: UploadCallbacks? = null, pushType:String = "picture") {

        val uploadMimeType = getMimeType(file)

        // Each entry of params becomes one JSON field, sent as a single application/json part
        // rather than as separate form fields.
        val paramsObj = JSONObject()
        for (key in params.keys) {
            paramsObj.put(key, params[key])
        }
        val paramsBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), paramsObj.toString())

        // With hasProgress the file body is a ProgressRequestBody given callbacks; otherwise it is
        // a plain file body with the same MIME type.
        val reqFile:RequestBody by lazy {
            if (hasProgress) ProgressRequestBody(MediaType.parse(uploadMimeType), file, callbacks) else RequestBody.create(MediaType.parse(uploadMimeType), file)
        }

        // The form field name is pushType, "picture" by default, and the part carries the file's
        // own name.
        val body = MultipartBody.Part.createFormData(pushType, file.name, reqFile)

        val flowable = apiDefiner.pushSingleFile(url, paramsBody, body)
        // The flag is set on the model before subscribeWithDialog picks and attaches a subscriber.
        with(model) { setFlag(-16776958) }
        subscribeWithDialog(model, flowable)
    }

    /**
     * Tries up to three sources in order and falls back to "image/png" when none yields a type.
     */
    fun getMimeType(file: File): String {

        var type: String? = null

        val fileUri = Uri.fromFile(file)

        // Probing through java.nio runs only on newer SDKs. A thrown exception is printed and
        // leaves type null for the fallbacks.
        if (ApiUtil.isSdkGreaterThan(Build.VERSION_CODES.O)) {
            val src = Paths.get(file.absolutePath)
            try {
                type = Files.probeContentType(src)
            } catch (e:Exception) {
                e.printStackTrace()
            }
        }

        if (type == null) {
            if (fileUri.scheme == "content") {
                val cr = Utils.getApp().contentResolver
                type = cr.getType(fileUri)
            } else {
                // For example, photo.JPG gives the extension JPG, which is lowercased to jpg
                // before the MimeTypeMap lookup.
                val fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString())
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase())
            }
            if (null == type) {
                type = "image/png"
            }
        }

        return type
    }
}
