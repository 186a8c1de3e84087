package app.chat2;

/**
 * Preferences edit that sets the first-run flag to true.
 */
public final class SetFlagLambda extends D5.j_2 implements K5.d_2 {
    public Object result;

    public SetFlagLambda(int arity, B5.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final B5.d_2 create(Object receiver, B5.d_2 continuation) {
        SetFlagLambda setFlagLambda = new SetFlagLambda(2, continuation);
        // invokeSuspend reads the preference map back from result, so it must be set here.
        setFlagLambda.result = receiver;
        return setFlagLambda;
    }

    @Override
    public final Object invoke(Object preferences, Object continuation) {
        // A receiver that is not an M1.b_2 throws ClassCastException here.
        SetFlagLambda setFlagLambda = (SetFlagLambda) create((M1.b_2) preferences, (B5.d_2) continuation);
        x5.z_2 unit = x5.z_2.a;
        // The block's own return is dropped; invoke always yields unit.
        setFlagLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
        t3.q_2.G(outcome);
        M1.b_2 preferenceMap = (M1.b_2) this.result;
        M1.d_2 firstKey = CommandParser.FIRST_KEY;
        // The flag is written as true every time, replacing any earlier value.
        preferenceMap.b(CommandParser.IS_FIRST_RUN, Boolean.TRUE);
        return x5.z_2.a;
    }
}
