package module.laohu.commons.pay.bill99api.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Error part of a MasMessage reply; present only when the gateway rejects the request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ErrorMsgContent {

    /**
     * 错误码
     */
    private String errorCode;
    /**
     * 错误信息
     */
    private String errorMessage;

    /**
     * JAXB needs this no-arg constructor to create the object while reading a reply.
     */
    public ErrorMsgContent() {
    }

    /**
     * errorCode is kept as text and never parsed, so leading zeros survive.
     */
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
