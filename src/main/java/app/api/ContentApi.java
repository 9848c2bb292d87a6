/*
 * Declares Retrofit GET endpoints for static JSON content: article sections, recommended apps, a
 * configuration object, VIP packages and a string-to-integer map. Each method takes a Kotlin
 * Continuation and returns Object, which is how a Kotlin suspend function looks from Java.
 */
package app.api;

import com.galterel.shufa.data.VipPackage;
import com.galterel.shufa.model.AzureConfig;
import com.galterel.shufa.util.AppRecommendItem;
import com.galterel.shufa.util.ArticleSection;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import retrofit2.http.GET;

public interface ContentApi {

    @GET("galterel/oyx/articles.json")
    Object getArticles(Continuation<? super List<ArticleSection>> continuation);

    @GET("galterel/config/apps.json")
    Object getAppRecommendations(Continuation<? super List<AppRecommendItem>> continuation);

    @GET("galterel/oyx/config.json")
    Object getAzureConfig(Continuation<? super AzureConfig> continuation);

    @GET("galterel/oyx/vip_packages.json")
    Object getVipPackages(Continuation<? super List<VipPackage>> continuation);

    @GET("galterel/oyx/constraint.json")
    Object getConstraint(Continuation<? super Map<String, Integer>> continuation);
}
