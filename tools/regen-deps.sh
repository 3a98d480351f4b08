#!/bin/sh
# Prints the <dependency> block for the Android libraries (paste it into pom.xml in place of the
# old block). Roots = what the app uses directly; --pin = versions forced over the resolution.
cd "$(dirname "$0")" && MAVEN_REPO_URL=${MAVEN_REPO_URL:-https://repo.maven.apache.org/maven2} exec python3 aar_closure.py --xml \
  androidx.appcompat:appcompat:1.6.1 \
  com.google.android.material:material:1.11.0 \
  androidx.constraintlayout:constraintlayout:2.1.4 \
  androidx.recyclerview:recyclerview:1.3.2 \
  androidx.databinding:databinding-runtime:9.0.0 \
  androidx.databinding:databinding-adapters:9.0.0 \
  androidx.viewpager2:viewpager2:1.1.0-beta02 \
  androidx.swiperefreshlayout:swiperefreshlayout:1.1.0 \
  androidx.cardview:cardview:1.0.0 \
  androidx.multidex:multidex:2.0.1 \
  androidx.lifecycle:lifecycle-process:2.6.1 \
  androidx.lifecycle:lifecycle-livedata-ktx:2.6.1 \
  androidx.transition:transition:1.4.1 \
  io.reactivex.rxjava2:rxandroid:2.1.1 \
  io.reactivex.rxjava2:rxjava:2.2.21 \
  com.jakewharton.rxbinding3:rxbinding:3.1.0 \
  com.github.bumptech.glide:glide:4.16.0 \
  com.github.bumptech.glide:okhttp3-integration:4.16.0 \
  com.airbnb.android:lottie:6.1.0 \
  com.squareup.okhttp3:okhttp:4.12.0 \
  com.google.code.gson:gson:2.10.1 \
  androidx.work:work-runtime:2.9.1 \
  com.google.firebase:firebase-analytics:22.1.0 \
  com.facebook.android:facebook-share:16.0.0 \
  --pin androidx.annotation:annotation:1.8.1 \
        org.jetbrains.kotlin:kotlin-stdlib:2.2.21 \
        org.jetbrains.kotlinx:kotlinx-coroutines-android:1.10.2 \
        org.jetbrains.kotlinx:kotlinx-coroutines-core-jvm:1.10.2 \
        org.jetbrains.kotlin:kotlin-stdlib-jdk7:2.2.21 \
        org.jetbrains.kotlin:kotlin-stdlib-jdk8:2.2.21 \
  --skip org.jetbrains.kotlinx:kotlinx-coroutines-core
