/*
 * Plain value classes for the certification calls, plus the IdCertAction singletons the
 * certification screen acts on.
 */
package com.braberio.bean.cert

/** Requests and replies of the certification calls (UserServer: getLicenseStatus, idMatch, faceVerify, uploadIdCardPic, discernBank, bindBank). */
class LicenseStatusReq

/**
 * authorIsPass is nullable, so a caller must handle a missing answer as well as true and false.
 */
data class LicenseStatusRes(val authorIsPass: Boolean?)

data class IdMatchReq(val realName: String?, val idCardNum: String?)

data class IdMatchRes(val faceVerifyUnenable: String?)

data class FaceVerifyReq(val url: String?, val hash: String?)

class FaceVerifyRes

data class UploadIdCardPicReq(val faceOss: String?, val nationOss: String?, val handheldOss: String?)

class UploadIdCardPicRes

/**
 * cardNumber is non-null here, unlike most request fields, so the caller must pass the number.
 */
data class BankDiscernReq(val cardNumber: String)

data class BankDiscernRes(val bankName: String?, val bankType: Int?)

/**
 * bankType alone may be null. BankCardBindActivity passes the recognised type as it came back, and
 * uses an empty name when none came.
 */
data class BankBindReq(val cardNumber: String, val bankName: String, val bankType: Int?, val bankPhone: String)

class BankBindRes

/** What the ID certification screen is told to do next. */
object CMAction : IdCertAction

object LiveProtocolAction : IdCertAction

object AuthorProtocolAction : IdCertAction

object NextAction : IdCertAction

/**
 * The only action that carries data: the message to toast, which may be null.
 */
data class ToastAction(val msg: String?) : IdCertAction
