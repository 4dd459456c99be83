/*
 * Checks that each ResponseUtil factory copies the code and message into the result and leaves the
 * payload null unless one is passed, as with 42 under code 200.
 */
package module.laohu.commons.util;

import static org.junit.Assert.*;

import module.laohu.commons.model.ResponseCode;
import module.laohu.commons.model.ResponseResult;

import org.junit.Test;

public class ResponseUtilTest {

    @Test
    public void buildsCodesAndResults() {
        // A ResponseCode built first can seed a result and gives the same code and message as
        // passing them directly.
        ResponseCode code = ResponseUtil.newResponseCode(404, "not found");
        ResponseResult<String> fromCode = ResponseUtil.newResponseResult(code);
        assertEquals(404, fromCode.getCode());
        assertEquals("not found", fromCode.getMessage());
        assertNull(fromCode.getResult());

        ResponseResult<Object> plain = ResponseUtil.newResponseResult(500, "error");
        assertEquals(500, plain.getCode());
        assertNull(plain.getResult());

        ResponseResult<Integer> withData = ResponseUtil.newResponseResult(200, "ok", 42);
        assertEquals(200, withData.getCode());
        assertEquals("ok", withData.getMessage());
        assertEquals(Integer.valueOf(42), withData.getResult());
    }
}
