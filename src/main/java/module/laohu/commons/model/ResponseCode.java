/*
 * Mutable pair of an int status code and its message; code starts at 0 and message at null until
 * set.
 */
package module.laohu.commons.model;

/**
 * 返回码：状态码与提示信息
 *
 */
public class ResponseCode {

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
