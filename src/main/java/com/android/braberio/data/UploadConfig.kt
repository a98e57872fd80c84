package com.android.braberio.data

/** What an upload engine needs to store one file; each image store has its own kind. */
abstract class UploadConfig
