package com.prireto.lebai.http

/**
 * The server's reply: status 1 means success, info is its message, data the payload.
 */
class BaseResponse<T> {
    var status: Int = 0
    var info: String? = null
    var data: T? = null
}
