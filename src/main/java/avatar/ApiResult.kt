package avatar

import com.baidu.homework.common.net.NetError

/**
 * The answer of one request: its data when it succeeded, else the error.
 */
class ApiResult<T>(val data: T?, val error: NetError?)
