/*
 * Registers an OkHttp-backed URL loader with Glide's registry at startup, so Glide fetches network
 * images through a client built with one added interceptor.
 */
package maa.jaltefen.utils;

import android.content.Context;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader$Factory;
import com.bumptech.glide.module.AppGlideModule;

import unnamed.ak2;
import unnamed.vf2;
import unnamed.vz2;
import unnamed.zj2;

public class MyAppGlideModule extends AppGlideModule {

        @Override
        public final void registerComponents(Context context, com.bumptech.glide.a glide, vz2 registry) {

            // Glide loads its images through an OkHttp client with an extra interceptor
            zj2 clientBuilder = new zj2();
            vf2 interceptor = new vf2();
            // The interceptor has to be in the builder's list before the client is built from it
            // below.
            clientBuilder.c.add(interceptor);

            ak2 okHttpClient = new ak2(clientBuilder);

            registry.l(new OkHttpUrlLoader$Factory(okHttpClient));


        }




}
