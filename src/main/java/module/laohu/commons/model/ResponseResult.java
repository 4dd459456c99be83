/*
 * Generic holder for a status code, a message and a payload of type E; all three start as 0 or
 * null and change only through the setters.
 */
package module.laohu.commons.model;

/**
 * 返回结果：状态码、提示信息与结果数据
 *
 */
public class ResponseResult<E> {

    private int code;

    private String message;

    private E result;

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

    public E getResult() {
        return result;
    }

    public void setResult(E result) {
        this.result = result;
    }
}
