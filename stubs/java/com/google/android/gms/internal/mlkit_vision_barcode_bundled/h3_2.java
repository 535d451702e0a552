/*
 * Stand-in for ML Kit's internal protobuf runtime class h3_2 (bundled with ML Kit barcode
 * scanning, not served apart from its native detector): a generated message. A message answers H(method, ..) for 1 get / 2 set its
 * initialized state, 3 its field info, 4 a new instance, 5 a new builder, 6 its default instance.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class h3_2 implements u4_2 {

    private static final Map<Class<?>, h3_2> defaultInstances = new ConcurrentHashMap<>();
    private static final ListImpl<Object> EMPTY_LIST = new ListImpl<>(new ArrayList<>(), false);
    private static final IntListImpl EMPTY_INT_LIST = new IntListImpl(new ArrayList<>(), false);

    protected abstract Object H(int method, Object arg, Object arg2);

    /** Registers the default instance of a message class. */
    protected static <T extends h3_2> void B(Class<T> type, T defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    /** The shared empty, unchangeable int list. */
    protected static n3_2 u() {
        return EMPTY_INT_LIST;
    }

    /** The shared empty, unchangeable list. */
    @SuppressWarnings("unchecked")
    protected static <E> p3_2<E> v() {
        return (p3_2<E>) EMPTY_LIST;
    }

    /** A changeable copy of a list. */
    protected static <E> p3_2<E> w(p3_2<E> list) {
        return new ListImpl<>(list, true);
    }

    /** The field info of a message: its default instance, its field layout and field objects. */
    protected static Object y(h3_2 defaultInstance, String info, Object[] objects) {
        return new Object[] {defaultInstance, info, objects};
    }

    private static class ListImpl<E> extends AbstractList<E> implements p3_2<E> {
        private final List<E> items;
        private final boolean modifiable;

        ListImpl(Collection<? extends E> items, boolean modifiable) {
            this.items = new ArrayList<>(items);
            this.modifiable = modifiable;
        }

        @Override
        public boolean a() {
            return modifiable;
        }

        @Override
        public E get(int index) {
            return items.get(index);
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public E set(int index, E element) {
            check();
            return items.set(index, element);
        }

        @Override
        public void add(int index, E element) {
            check();
            items.add(index, element);
        }

        @Override
        public E remove(int index) {
            check();
            return items.remove(index);
        }

        private void check() {
            if (!modifiable) {
                throw new UnsupportedOperationException();
            }
        }
    }

    private static final class IntListImpl extends ListImpl<Integer> implements n3_2 {
        IntListImpl(Collection<Integer> items, boolean modifiable) {
            super(items, modifiable);
        }
    }
}
