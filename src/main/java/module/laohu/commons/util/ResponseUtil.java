/*
 * Factory helpers that build ResponseCode and ResponseResult objects by calling setters on new
 * instances. Every newResponseResult overload ends in the three-argument form, so a result built
 * without data has a null result field.
 */
package module.laohu.commons.util;

import module.laohu.commons.model.ResponseCode;
import module.laohu.commons.model.ResponseResult;

/**
 * 封装返回结果的工具
 *
 */
public class ResponseUtil {

    public static ResponseCode newResponseCode (int code, String message) {
        ResponseCode responseCode = new ResponseCode();
        responseCode.setCode(code);
        responseCode.setMessage(message);
        return responseCode;
    }

    public static<E> ResponseResult<E> newResponseResult (ResponseCode code) {
        // Copies the code and message out of the given ResponseCode and leaves the result null. A
        // null argument throws here.
        return newResponseResult(code.getCode(), code.getMessage(), null);
    }

    public static<E> ResponseResult<E> newResponseResult (int code, String message) {
        return newResponseResult(code, message, null);
    }

    public static<E> ResponseResult<E> newResponseResult (int code, String message, E data) {
        ResponseResult<E> responseResult = new ResponseResult<E>();
        responseResult.setCode(code);
        responseResult.setMessage(message);
        responseResult.setResult(data);
        return responseResult;
    }
}
