/*
 * The answer to register_app: success with the permanent token and the company name, or an error
 * number (1 network or server failure, 2 code refused, 0 other).
 */
package unnamed

class RegisterResult(val errorNo: Int, val authToken: String, val companyName: String, val success: Boolean)
