package kakao

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.kakao.sdk.share.ShareClient
import com.kakao.sdk.template.model.Content
import com.kakao.sdk.template.model.FeedTemplate
import com.kakao.sdk.template.model.Link
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import device.AppInstallChecker
import report.ErrorReporter

/**
 * Shares a product to KakaoTalk (through the Kakao SDK) or KakaoStory (through its app). When the
 * app is not installed, its store page opens instead.
 */
object KakaoShareHelper {
    private const val KAKAOSTORY_PACKAGE = "com.kakao.story"

    @JvmStatic
    fun shareToKakaoTalk(activity: Activity, product: TvshopProduct) {
        val client = ShareClient.instance
        // Without KakaoTalk sharing, nothing is shared and the store page for the KakaoTalk
        // package opens instead.
        if (!client.isKakaoTalkSharingAvailable(activity)) return openStore(activity, ShareClient.KAKAOTALK_PACKAGE)
        // The link is the shareItem web URL with from=kakaotalk and the product id appended, e.g.
        // ...?from=kakaotalk&entity_id=123. It serves as both links of the template.
        val url = Uri.parse(WebUrls.shareItem.toString()).buildUpon()
            .appendQueryParameter("from", "kakaotalk").appendQueryParameter("entity_id", product.id.toString()).build().toString()
        // A product without an image gets an empty image URL.
        val template = FeedTemplate(Content(product.name, product.imageUrl?.toString() ?: "", Link(url, url)))
        // On success, the intent the SDK returns is started; on failure, the error is reported and
        // nothing opens.
        client.shareDefault(activity, template) { result, error ->
            if (result != null) activity.startActivity(result.intent) else ErrorReporter.report(error)
        }
    }

    /** Posts [shareUri] with the product's name to KakaoStory; [referrer] tells the post's visits apart. */
    @JvmStatic
    fun shareToKakaoStory(activity: Activity, product: TvshopProduct, shareUri: Uri, referrer: String) {
        if (!AppInstallChecker.isInstalled(activity, KAKAOSTORY_PACKAGE)) return openStore(activity, KAKAOSTORY_PACKAGE)
        val post = "${product.name}\n$shareUri"
        // post holds the name and the link on separate lines; Uri.Builder encodes each query
        // value.
        val uri = Uri.Builder().scheme("storylink").authority("posting")
            .appendQueryParameter("post", post)
            .appendQueryParameter("appid", activity.packageName)
            .appendQueryParameter("appver", "1.0")
            .appendQueryParameter("apiver", "1.0")
            .appendQueryParameter("appname", activity.applicationInfo.loadLabel(activity.packageManager).toString())
            .appendQueryParameter("referrer", referrer)
            .build()
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    private fun openStore(activity: Activity, packageName: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    }
}
