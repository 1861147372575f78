// Stand-in for DataFixerUpper (com.mojang.datafixers): small working replacement, JSON only.
package com.mojang.datafixers;

import com.mojang.datafixers.util.*;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class Products {
    private Products() {}

    private static <O> RecordCodecBuilder<O, O> combine(List<RecordCodecBuilder<O, ?>> parts, Function<Object[], O> f) {
        return new RecordCodecBuilder<>(MapCodec.of(obj -> {
            Object[] values = new Object[parts.size()];
            List<String> errors = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
                DataResult<?> r = parts.get(i).fieldCodec().decodeMap(obj);
                if (r.isSuccess()) values[i] = r.result().orElse(null); else errors.add(r.error().orElse(""));
            }
            return errors.isEmpty() ? DataResult.success(f.apply(values)) : DataResult.error(() -> String.join("; ", errors));
        }), Function.identity());
    }

    /**
     * The instance argument of every apply here is ignored; in DataFixerUpper, apply uses it as
     * the applicative that combines the field decoders.
     */
    public static final class P3<O, T1, T2, T3> {
        private final List<RecordCodecBuilder<O, ?>> parts;
        public P3(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) { parts = List.of(t1, t2, t3); }
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function3<T1, T2, T3, O> f) { return combine(parts, v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2])); }
    }

    public static final class P4<O, T1, T2, T3, T4> {
        private final List<RecordCodecBuilder<O, ?>> parts;
        public P4(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) { parts = List.of(t1, t2, t3, t4); }
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function4<T1, T2, T3, T4, O> f) { return combine(parts, v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3])); }
    }

    public static final class P8<O, T1, T2, T3, T4, T5, T6, T7, T8> {
        private final List<RecordCodecBuilder<O, ?>> parts;
        public P8(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8) { parts = List.of(t1, t2, t3, t4, t5, t6, t7, t8); }
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function8<T1, T2, T3, T4, T5, T6, T7, T8, O> f) { return combine(parts, v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7])); }
    }

    public static final class P15<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15> {
        private final List<RecordCodecBuilder<O, ?>> parts;
        public P15(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9, RecordCodecBuilder<O, T10> t10, RecordCodecBuilder<O, T11> t11, RecordCodecBuilder<O, T12> t12, RecordCodecBuilder<O, T13> t13, RecordCodecBuilder<O, T14> t14, RecordCodecBuilder<O, T15> t15) { parts = List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15); }
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function15<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, O> f) { return combine(parts, v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9], (T11) v[10], (T12) v[11], (T13) v[12], (T14) v[13], (T15) v[14])); }
    }
}
