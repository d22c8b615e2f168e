package com.garrilix.common.constant

/** The request that failed; its ordinal is the code of a RequestError. */
enum class ModelRequestType {
    NEW_YI_DUN_VERIFY_MODEL,
    NEW_USER_AUTH_MODEL,
    NEW_YI_DUN_VERIFY_ERROR_MODEL,
    NEW_TI_XIAN_MODEL
}
