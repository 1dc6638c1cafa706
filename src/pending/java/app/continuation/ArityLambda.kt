/*
 * Base for lambdas that carry a fixed parameter count on top of LambdaBase. With no completion,
 * toString renders the lambda through Reflection.
 */
package app.continuation

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class ArityLambda(
    override val arity: Int,
     completion: Continuation<Any?>?
) : LambdaBase(completion), FunctionBase<Any?> {
    /**
     * Leaves completion null, so toString takes the lambda-rendering branch.
     */
    constructor(arity: Int) : this(arity, null)
    public override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
