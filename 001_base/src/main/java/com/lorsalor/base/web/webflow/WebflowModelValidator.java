/*
 * Validates a Web Flow view-state's model and records the errors in the flow's MessageContext.
 * validate reads the current state's "model" attribute as an expression, using its text as the
 * object name and its value as the model. It wraps the message context in a MessageContextErrors,
 * then runs the injected Validator (optionally) and each extra Validator against it.
 * afterPropertiesSet must have run first, and every step reads the RequestContext bound to the
 * current thread, so validate works only while a flow request is executing.
 */
package com.lorsalor.base.web.webflow;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.binding.expression.Expression;
import org.springframework.binding.expression.ExpressionParser;
import org.springframework.binding.message.MessageContextErrors;
import org.springframework.util.Assert;
import org.springframework.validation.Errors;
import org.springframework.validation.MessageCodesResolver;
import org.springframework.validation.Validator;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;
import org.springframework.webflow.execution.RequestContext;
import org.springframework.webflow.execution.RequestContextHolder;
import org.springframework.webflow.validation.WebFlowMessageCodesResolver;

/**
 * WebFlow内のModelValidationに使用するValidatorクラスです。<br />
 * 対象のmodelは view-state の属性"model"に指定されたものをチェックします。<br />
 * view-stateに"model"属性が指定されていない場合はvalidationできません。<br />
 *
 */
public class WebflowModelValidator implements InitializingBean {

	/**
	 * Required, and checked in afterPropertiesSet. When validatesModel is true it runs first on
	 * the model.
	 */
	private Validator validator;

	/**
	 * Passed to every MessageContextErrors that getFlowErrors builds.
	 */
	private ExpressionParser expressionParser;

	private MessageCodesResolver messageCodesResolver;

	/**
	 * The key under which the view-state's attributes hold the model expression.
	 */
	private static final String MODEL_ATTRIBUTE_NAME = "model";

	/**
	 * プロパティ設定後に呼び出され正しく設定されているかを確認し、必要なデフォルト値を設定します。
	 *
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(validator, "Validator is required");
		Assert.notNull(expressionParser, "ExpressionParser is required");
		// Without this default, getFlowErrors would pass a null resolver into
		// MessageContextErrors.
		if (messageCodesResolver == null) {
			messageCodesResolver = new WebFlowMessageCodesResolver();
		}
	}

	/**
	 * modelのvalidationに使用するValidatorを設定します。
	 *
	 * @param validator Validator
	 */
	public void setValidator(Validator validator) {
		this.validator = validator;
	}

	/**
	 * The expression parser to use when parsing the expression that represents the model to track message codes for.
	 *
	 * @param expressionParser the expression parser.
	 */
	public void setExpressionParser(ExpressionParser expressionParser) {
		this.expressionParser = expressionParser;
	}

	/**
	 * Configure the expression parser to use based on the provided flow builder services.
	 *
	 * @param flowBuilderServices the flow service locator, shared across flow executions.
	 */
	public void setFlowBuilderServices(FlowBuilderServices flowBuilderServices) {
		// Overwrites any parser given through setExpressionParser, so whichever setter runs last
		// wins.
		expressionParser = flowBuilderServices.getExpressionParser();
	}

	/**
	 * メッセージ解決方法を設定します。
	 *
	 * @param messageCodesResolver 解決ロジック
	 */
	public void setMessageCodesResolver(MessageCodesResolver messageCodesResolver) {
		this.messageCodesResolver = messageCodesResolver;
	}

	/**
	 * view-stateのvalidation-methodとして組み込み、view-stateのモデル、渡されたValidatorによるバリデーションを行います。<br />
	 * バリデーション結果のエラーは、フローのMessageContextに格納されます。<br />
	 *
	 * @param validators modelのvalidation後に実行するValidatorリスト
	 * @return viewステートに遷移すべきかの判定Boolean<br />
	 *         true : validationのエラーなし、viewステートに遷移してもOK<br />
	 *         false: validationのエラーあり、viewステートに遷移すべきではない / バリデーションエラーのメッセージがmessageContextに入っている<br />
	 */
	public boolean validate(Validator... validators) {
		// Shorthand that always includes the injected validator.
		return validate(true, validators);
	}

	/**
	 * view-stateのvalidation-methodとして組み込み、view-stateのモデル、渡されたValidatorによるバリデーションを行います。<br />
	 * バリデーション結果のエラーは、フローのMessageContextに格納されます。<br />
	 *
	 * @param validatesModel trueの場合はmodelもvalidation対象とする
	 * @param validators modelのvalidation後に実行するValidatorリスト
	 * @return viewステートに遷移すべきかの判定Boolean<br />
	 *         true : validationのエラーなし、viewステートに遷移してもOK<br />
	 *         false: validationのエラーあり、viewステートに遷移すべきではない / バリデーションエラーのメッセージがmessageContextに入っている<br />
	 */
	public boolean validate(boolean validatesModel, Validator... validators) {
		// Throws ViewStateModelNotDefinedException before any validator runs when the state has no
		// model attribute.
		Expression modelExpression = getModelExpression();
		// For example, model="orderForm" gives the object name "orderForm", while getValue returns
		// the object the expression resolves to.
		String objectName = modelExpression.getExpressionString();
		Object model = modelExpression.getValue(getRequestContext());
		// A new Errors is built on each call, so results from earlier calls remain only as
		// messages in the MessageContext.
		Errors flowErrors = getFlowErrors(objectName, model);
		// With false, only the extra validators run. For example, validate(false, v) runs only v.
		if (validatesModel) {
			validator.validate(model, flowErrors);
		}

		// Runs after the injected validator and into the same Errors, so all errors end up
		// together.
		applyModelValidators(validators, model, flowErrors);

		// Returns true only when the Errors reports no errors after every validator has run.
		return !flowErrors.hasErrors();
	}

	private static Expression getModelExpression() {
		// The typed lookup returns null when the attribute is absent, which the next check turns
		// into the exception.
		Expression modelExpression = getRequestContext().getCurrentState().getAttributes().get(
				MODEL_ATTRIBUTE_NAME, Expression.class);
		if (modelExpression == null) {
			throw new ViewStateModelNotDefinedException("view-state's \"" + MODEL_ATTRIBUTE_NAME
					+ "\" attribute is required when model is validated");
		}
		return modelExpression;
	}

	private Errors getFlowErrors(String modelObjectName, Object model) {
		return new MessageContextErrors(getRequestContext().getMessageContext(), modelObjectName, model, expressionParser,
				messageCodesResolver, null);
	}

	private static RequestContext getRequestContext() {
		return RequestContextHolder.getRequestContext();
	}

	private static void applyModelValidators(Validator[] modelValidators, Object model, Errors errors) {
		// A null or empty varargs array means no extra validation.
		if (modelValidators == null || modelValidators.length == 0) {
			return;
		}

		// Validators run in array order. If one does not support the model, an
		// IllegalStateException stops the loop, and errors already added by the earlier validators
		// stay in the message context.
		for (int i = 0; i < modelValidators.length; i++) {
			Validator modelValidator = modelValidators[i];
			assertValidator(modelValidator, model);
			modelValidator.validate(model, errors);
		}

	}

	private static void assertValidator(Validator validator, Object model) {
		// Checks against the model's runtime class, so the model must be non-null here, otherwise
		// getClass throws NullPointerException.
		if (!validator.supports(model.getClass())) {
			throw new IllegalStateException("Validator[" + validator + "] not support model[" + model + "]");
		}

	}

}
