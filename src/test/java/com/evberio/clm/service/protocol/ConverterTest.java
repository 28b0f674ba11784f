/*
 * Checks how BaseCallConverter and PageConverter turn a JSON response body into a Response. An
 * executeStatus of 0 yields the status, the localTime and the typed values. A nonzero status
 * raises ResponseException carrying the parsed errorCode and errorMsg. A body that is not an
 * object with an executeStatus fails with code 1005. Every converter is built as an anonymous
 * subclass, which keeps its type argument readable through reflection.
 */
package com.evberio.clm.service.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.networklib.ResponseException;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The envelope rules every first-stack call rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConverterTest {

    /**
     * Returns the code of the ResponseException that the body raises. If the body converts without
     * raising, fail throws an AssertionError, so the trailing return 0 is never reached.
     */
    private static int failureCode(BaseCallConverter<?> converter, String body) {
        try {
            // The first argument is passed as null here and in every test, so only the body string
            // drives the result.
            converter.responseConverter(null, body);
        } catch (ResponseException e) {
            return e.getCode();
        }
        fail("no ResponseException for " + body);
        return 0;
    }

    @Test
    public void successWithAndWithoutValues() throws Exception {
        Response<List<String>> withValues = new BaseCallConverter<List<String>>() {}
                .responseConverter(null, "{\"executeStatus\":0,\"localTime\":42,\"values\":[\"a\",\"b\"]}");
        assertEquals(0, withValues.getExecuteStatus());
        assertEquals(42, withValues.getLocalTime());
        // Reading index 1 as "b" shows that values comes back as a list in the JSON order.
        assertEquals("b", withValues.getValues().get(1));

        Response<Void> noValues = new BaseCallConverter<Void>() {}.responseConverter(null, "{\"executeStatus\":0}");
        assertEquals(0, noValues.getExecuteStatus());
        // When the body has no values key, getValues returns null rather than an empty list.
        assertNull(noValues.getValues());
    }

    @Test
    public void serverErrorCarriesItsCodeAndMessage() {
        BaseCallConverter<Void> converter = new BaseCallConverter<Void>() {};
        try {
            converter.responseConverter(null, "{\"executeStatus\":1,\"errorCode\":\"11001001\",\"errorMsg\":\"账号或密码错误\"}");
            fail();
        } catch (ResponseException e) {
            // errorCode arrives as the JSON string "11001001" but comes back as the int 11001001,
            // and errorMsg becomes the exception message.
            assertEquals(11001001, e.getCode());
            assertEquals("账号或密码错误", e.getMessage());
        }
    }

    @Test
    public void bodyThatIsNotAJsonObjectIsRejected() {
        // Three different bodies all fail with the same code 1005: an array, an empty string, and
        // an object that has values but no executeStatus.
        assertEquals(1005, failureCode(new BaseCallConverter<Void>() {}, "[1,2]"));
        assertEquals(1005, failureCode(new BaseCallConverter<Void>() {}, ""));
        assertEquals(1005, failureCode(new BaseCallConverter<Void>() {}, "{\"values\":1}"));
    }

    @Test
    public void pageConverterReadsItemsAndPaging() throws Exception {
        // PageConverter unwraps values into a PageResponse; here the test reads its hasNext flag
        // and the typed items under result.
        PageResponse<CourseBean> page = new PageConverter<CourseBean>() {}.responseConverter(null,
                "{\"executeStatus\":0,\"values\":{\"pageNo\":1,\"pageCount\":2,\"hasNext\":true,"
                        + "\"result\":[{\"id\":7,\"name\":\"安全生产\"}]}}").getValues();
        assertTrue(page.hasNext());
        assertEquals("安全生产", page.getResult().get(0).getName());

        PageResponse<CourseBean> last = new PageConverter<CourseBean>() {}.responseConverter(null,
                "{\"executeStatus\":0,\"values\":{\"pageNo\":2,\"pageCount\":2,\"hasNext\":false,\"result\":[]}}").getValues();
        assertFalse(last.hasNext());
        // On the last page hasNext is false, and an empty result array gives an empty list, not
        // null.
        assertTrue(last.getResult().isEmpty());
    }
}
