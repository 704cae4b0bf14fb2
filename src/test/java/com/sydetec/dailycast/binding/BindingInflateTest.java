/*
 * Checks the generated data-binding layer in two ways. One test reflects into the generated
 * DataBinderMapper and tries every binding class beside ActivitySearchBinding and every R.layout
 * entry, collecting failures so that one bad layout does not hide the others. The other test binds
 * a CasterListViewModel to a list item and checks that a title change reaches the view. Both
 * inflate through a context themed with AppTheme, so theme attributes in the layouts resolve.
 */
package com.sydetec.dailycast.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card2.CasterListViewModel;
import com.sydetec.dailycast.zeus.model.CasterList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The generated binding classes against their processed layouts, as DataBindingUtil joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {

    private static LayoutInflater themedInflater() {
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    /**
     * Every layout the mapper knows (tag layout/NAME_0) inflates through DataBindingUtil.inflate
     * into the binding class whose own inflate names that layout; a wrong tag, id or view type fails.
     */
    @Test
    public void everyMappedLayoutInflatesToItsBindingClass() throws Exception {
        LayoutInflater inflater = themedInflater();
        FrameLayout parent = new FrameLayout(inflater.getContext());
        // The mapper is reached by name, and setAccessible is needed because its constructor and
        // getLayoutId are not public.
        Class<?> mapperClass = Class.forName("android.databinding.DataBinderMapper");
        Method getLayoutId = mapperClass.getDeclaredMethod("getLayoutId", String.class);
        getLayoutId.setAccessible(true);
        java.lang.reflect.Constructor<?> ctor = mapperClass.getDeclaredConstructor();
        ctor.setAccessible(true);
        Object mapper = ctor.newInstance();

        // Expected class per layout id: each binding class's static inflate(inflater, root, attach).
        File dir = new File(BindingInflateTest.class.getClassLoader()
                .getResource("com/sydetec/dailycast/binding/ActivitySearchBinding.class").toURI()).getParentFile();
        List<String> failures = new ArrayList<>();
        // Only that one directory is listed. Names not ending in Binding.class are skipped,
        // including nested classes such as FooBinding$1.class.
        for (String file : dir.list()) {
            if (!file.endsWith("Binding.class")) {
                continue;
            }
            Class<?> cls = Class.forName("com.sydetec.dailycast.binding." + file.replace(".class", ""));
            Method inflate;
            // A binding class without the static three-argument inflate is skipped rather than
            // counted as a failure.
            try {
                inflate = cls.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class, boolean.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                // The call is static, so the target is null. Because attach is false, parent only
                // supplies layout params and stays empty from one class to the next.
                Object binding = inflate.invoke(null, inflater, parent, false);
                if (!cls.isInstance(binding)) {
                    failures.add(cls.getSimpleName() + " <- " + (binding == null ? null : binding.getClass().getSimpleName()));
                }
            } catch (java.lang.reflect.InvocationTargetException e) {
                // InvocationTargetException wraps whatever inflate threw, so its cause is what
                // gets recorded.
                failures.add(cls.getSimpleName() + ": " + e.getCause());
            }
        }

        int mapped = 0;
        for (Field field : R.layout.class.getFields()) {
            // The key has the form "layout/NAME_0"; for example, list_item_caster_list gives
            // "layout/list_item_caster_list_0". Layouts the mapper does not know return 0 and are
            // skipped as non-binding layouts.
            int id = (Integer) getLayoutId.invoke(mapper, "layout/" + field.getName() + "_0");
            if (id == 0) {
                continue;
            }
            mapped++;
            // The mapper's id must equal the R.layout constant for the same name.
            assertEquals(field.getName(), field.getInt(null), id);
            try {
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, parent, false);
                // A null binding, or one from outside the generated binding package, counts as a
                // failure.
                if (binding == null || !binding.getClass().getPackage().getName().equals("com.sydetec.dailycast.binding")) {
                    failures.add(field.getName() + " -> " + binding);
                }
            } catch (RuntimeException e) {
                failures.add(field.getName() + ": " + e);
            }
        }
        // This guards against a vacuous pass. If the key format stopped matching, every id would
        // be 0, nothing would be checked, and failures would still be empty.
        assertTrue("no mapped layouts", mapped > 50);
        assertTrue(failures.toString(), failures.isEmpty());
    }

    /**
     * A variable set on a binding reaches its view on executePendingBindings, and a change of the
     * observable model reaches it on the next pass.
     */
    @Test
    public void observableModelReachesTheViewOnExecutePendingBindings() {
        ListItemCasterListBinding binding = DataBindingUtil.inflate(themedInflater(), R.layout.list_item_caster_list, null, false);
        CasterList list = new CasterList();
        list.title = "Top casters";
        list.items = new ArrayList<>();
        CasterListViewModel model = new CasterListViewModel(list);
        // setItem only schedules the update. executePendingBindings applies it synchronously, so
        // no looper idling is needed before the text check.
        binding.setItem(model);
        binding.executePendingBindings();
        assertTrue(hasText(binding.getRoot(), "Top casters"));

        CasterList other = new CasterList();
        other.title = "New casters";
        other.items = new ArrayList<>();
        // The view changes only if setCasterList notifies the binding. The next
        // executePendingBindings then re-evaluates the changed expressions.
        model.setCasterList(other);
        binding.executePendingBindings();
        assertTrue(hasText(binding.getRoot(), "New casters"));
    }

    /**
     * Returns true at the first TextView whose text equals the given string exactly. contentEquals
     * compares characters, so styled or spanned text still matches.
     */
    static boolean hasText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
