/*
 * Checks the inherited validation helpers on a small model. A null name must yield one NotNull
 * violation on name, so the same assertion naming code must fail, and a valid item must give no
 * violations.
 */
package com.lorsalor.base.test.model;

import static org.junit.Assert.fail;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import junit.framework.ComparisonFailure;

import org.junit.Test;

public class ItemModelTest extends BaseModelTest<ItemModelTest.Item> {

    /** 制約を持つモデルです。 */
    public static class Item {
        @NotNull
        private String name;

        @Size(max = 3)
        private String code;

        Item(final String name, final String code) {
            this.name = name;
            this.code = code;
        }
    }

    @Test
    public void assertsTheOneViolation() {
        validateAndAssert("name", NotNull.class, new Item(null, "A1"));
        try {
            validateAndAssert("code", NotNull.class, new Item(null, "A1"));
            fail();
        } catch (ComparisonFailure e) {
            // プロパティパスが異なる
        }
    }

    @Test
    public void countsViolations() {
        validateAndAssertCount(0, new Item("pen", "A1"));
        // The count is two: one for the null name, and one for A1234, whose five characters exceed
        // the Size limit of 3.
        validateAndAssertCount(2, new Item(null, "A1234"));
    }
}
