package com.lorsalor.base.web.webflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.binding.expression.support.FluentParserContext;
import org.springframework.binding.message.DefaultMessageContext;
import org.springframework.binding.message.Message;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;
import org.springframework.webflow.engine.Flow;
import org.springframework.webflow.engine.ViewState;
import org.springframework.webflow.execution.RequestContext;
import org.springframework.webflow.execution.RequestContextHolder;
import org.springframework.webflow.expression.spel.WebFlowSpringELExpressionParser;
import org.springframework.webflow.test.MockRequestContext;

/**
 * Sets up a one-state flow whose view-state carries a model expression for orderForm in flow
 * scope, a message source for the resulting error code, and a mock request context bound to the
 * thread. The validator evaluates the model of the current state, runs the configured Validator on
 * it and reports errors into the flow's message context. The tests check a pass, a failure with
 * its resolved message, and three refusals: a Validator that does not support the model type, a
 * state without a model attribute and a missing Validator at initialisation.
 */
public class WebflowModelValidatorTest {

    /** フロースコープに置くモデルです。 */
    public static class OrderForm {
        private final String name;

        OrderForm(final String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** 名前を必須とするValidatorです。 */
    private static final Validator NAME_REQUIRED = new Validator() {
        public boolean supports(final Class<?> clazz) {
            return OrderForm.class.equals(clazz);
        }

        public void validate(final Object target, final Errors errors) {
            if (((OrderForm) target).getName().isEmpty()) {
                errors.rejectValue("name", "required");
            }
        }
    };

    /**
     * Wraps SpEL so that the model expression can be evaluated against a RequestContext.
     */
    private final WebFlowSpringELExpressionParser parser =
        new WebFlowSpringELExpressionParser(new SpelExpressionParser());

    private final WebflowModelValidator modelValidator = new WebflowModelValidator();

    private MockRequestContext context;

    private ViewState state;

    @Before
    public void setUp() throws Exception {
        Flow flow = new Flow("orderFlow");
        // The view factory returns null; no view is rendered in these tests.
        state = new ViewState(flow, "edit", requestContext -> null);
        // The model attribute holds a parsed expression, not a plain name, so orderForm is looked
        // up in flow scope each time validate runs.
        state.getAttributes().put("model",
            parser.parseExpression("orderForm", new FluentParserContext().evaluate(RequestContext.class)));
        context = new MockRequestContext(flow);
        // The validator reads the model of this active state; the second test removes the
        // attribute from it.
        context.getMockFlowExecutionContext().getMockActiveSession().setState(state);
        StaticMessageSource messageSource = new StaticMessageSource();
        // The test expects the object name orderForm, the field and the rejected code to resolve
        // to this entry.
        messageSource.addMessage("orderForm.name.required", Locale.getDefault(), "name is required");
        ((DefaultMessageContext) context.getMessageContext()).setMessageSource(messageSource);
        // validate() takes no context argument and reads this thread-bound one; tearDown clears it
        // so it does not leak into other tests.
        RequestContextHolder.setRequestContext(context);

        modelValidator.setValidator(NAME_REQUIRED);
        modelValidator.setExpressionParser(parser);
        // Without a Validator this throws IllegalArgumentException, as the last test shows.
        modelValidator.afterPropertiesSet();
    }

    @After
    public void tearDown() {
        RequestContextHolder.setRequestContext(null);
    }

    @Test
    public void validatesStateModel() {
        // Each put replaces the same flow-scope key, so the next validate sees the new form.
        context.getFlowScope().put("orderForm", new OrderForm("book"));
        assertTrue(modelValidator.validate());

        context.getFlowScope().put("orderForm", new OrderForm(""));
        assertFalse(modelValidator.validate());
        // Errors land in the message context with the field name as their source.
        Message[] messages = context.getMessageContext().getMessagesBySource("name");
        assertEquals(1, messages.length);
        assertEquals("name is required", messages[0].getText());
    }

    @Test
    public void refusesUnsupportedValidatorMissingModelAndMissingSettings() throws Exception {
        context.getFlowScope().put("orderForm", new OrderForm("book"));
        try {
            // Passing a Validator that does not support OrderForm is refused with
            // IllegalStateException.
            modelValidator.validate(new Validator() {
                public boolean supports(final Class<?> clazz) {
                    return String.class.equals(clazz);
                }

                public void validate(final Object target, final Errors errors) {
                }
            });
            fail();
        } catch (IllegalStateException e) {
            // モデルに対応しないValidator
        }

        // Without the model attribute there is nothing to validate, so
        // ViewStateModelNotDefinedException is expected.
        state.getAttributes().remove("model");
        try {
            modelValidator.validate();
            fail();
        } catch (ViewStateModelNotDefinedException e) {
            // model属性のないview-state
        }

        try {
            new WebflowModelValidator().afterPropertiesSet();
            fail();
        } catch (IllegalArgumentException e) {
            // Validatorが未設定
        }
    }
}
