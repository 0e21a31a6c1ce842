/*
 * Keeps two catalogues for chat input in one lazily created instance: a fixed table from emoji
 * strings to drawable resource ids, and a list of saved emotion resources loaded from the local
 * database. The URL set emotionMap sits beside that list so membership checks need no scan.
 * getAllGif fills both once. After that, addEmotion and remove change both, and updateEmotion
 * changes only the set. Each of these three updates memory first and then writes the database on
 * the RxJava io scheduler. Separately, it reads emotion packages from a JSON file and holds a
 * package list supplied from outside.
 */
package com.prisania.prisania.model.im;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.EmotionPackage;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.model.im.bean.EmotionResource;
import com.prisania.prisania.util.StorageUtils;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EmojiSheet {
    /**
     * The order here fixes the order getAllEmoji returns, because the constructor inserts entries
     * in index order. Two slots repeat an earlier string and are skipped there, so the 105 slots
     * give 103 distinct keys.
     */
    public String[] emoji = {"\ud83d\ude04", "\ud83d\ude06", "\ud83d\ude0a", "\ud83d\ude03", "\ud83d\ude0f",
            "\ud83d\ude0d", "\ud83d\ude18", "\ud83d\ude1a", "\ud83d\ude33", "\ud83d\ude0c", "\ud83d\ude06",
            "\ud83d\ude01", "\ud83d\ude09", "\ud83d\ude1c", "\ud83d\ude1d", "\ud83d\ude00", "\ud83d\ude17",
            "\ud83d\ude19", "\ud83d\ude1b", "\ud83d\ude34", "\ud83d\ude1f", "\ud83d\ude26", "\ud83d\ude27",
            "\ud83d\ude2e", "\ud83d\ude2c", "\ud83d\ude15", "\ud83d\ude2f", "\ud83d\ude11", "\ud83d\ude12",
            "\ud83d\ude05", "\ud83d\ude13", "\ud83d\ude25", "\ud83d\ude29", "\ud83d\ude14", "\ud83d\ude1e",
            "\ud83d\ude16", "\ud83d\ude28", "\ud83d\ude30", "\ud83d\ude23", "\ud83d\ude22", "\ud83d\ude2d",
            "\ud83d\ude02", "\ud83d\ude32", "\ud83d\ude31", "\ud83d\ude2b", "\ud83d\ude20", "\ud83d\ude21",
            "\ud83d\ude24", "\ud83d\ude2a", "\ud83d\ude0b", "\ud83d\ude37", "\ud83d\ude0e", "\ud83d\ude35",
            "\ud83d\udc7f", "\ud83d\ude08", "\ud83d\ude10", "\ud83d\ude36", "\ud83d\ude07", "\ud83d\udc7d",
            "\ud83d\udc9b", "\ud83d\udc99", "\ud83d\udc9c", "\u2764", "\ud83d\udc9a", "\ud83d\udc94", "\ud83d\udc93",
            "\ud83d\udc97", "\ud83d\udc95", "\ud83d\udc9e", "\ud83d\udc98", "\ud83d\udc96", "\u2728", "\u2b50",
            "\ud83c\udf1f", "\ud83d\udcab", "\ud83d\udca5", "\ud83d\udca5", "\ud83d\udca2", "\u2757", "\u2753",
            "\u2755", "\u2754", "\ud83d\udca4", "\ud83d\udca8", "\ud83d\udca6", "\ud83c\udfb6", "\ud83c\udfb5",
            "\ud83d\udd25", "\ud83d\udca9", "\ud83d\udc4d", "\ud83d\udc4e", "\ud83d\udc4c", "\ud83d\udc4a", "\u270a",
            "\ud83d\udc4b", "\u270b", "\ud83d\udc50", "\ud83d\udc47", "\ud83d\udc48", "\ud83d\udc49", "\ud83d\ude4c",
            "\ud83d\ude4f", "\ud83d\udc46", "\ud83d\udc4f", "\ud83d\udcaa"};
    /**
     * Initialization-on-demand holder: the JVM creates the instance the first time Holder is
     * touched, normally through getInstance. Class initialization guarantees a single construction
     * even when the first calls arrive concurrently.
     */
    public static class Holder {
        public static EmojiSheet holder = new EmojiSheet();
    }

    public static EmojiSheet getInstance() {
        return Holder.holder;
    }

    /**
     * Insertion order is kept, so iteration follows the constructor's put order. With 256 buckets
     * and the default 0.75 load factor, up to 192 entries fit, so the 103 entries never trigger a
     * resize.
     */
    public LinkedHashMap<String, Integer> emojiMap = new LinkedHashMap<>(256);

    /**
     * Holds the URLs of saved emotion resources, not a map; containsEmotion checks against it.
     */
    public HashSet<String> emotionMap = new HashSet<>();

    /**
     * Each put pairs an array slot with its drawable. A new emoji needs both an array slot and a
     * put here, or getEmojiResourceByTag returns -1 for it.
     */
    private EmojiSheet() {
        emojiMap.put(emoji[0], R.mipmap.u_1f604);
        emojiMap.put(emoji[1], R.mipmap.u_1f606);
        emojiMap.put(emoji[2], R.mipmap.u_1f60a);
        emojiMap.put(emoji[3], R.mipmap.u_1f603);
        emojiMap.put(emoji[4], R.mipmap.u_1f60f);
        emojiMap.put(emoji[5], R.mipmap.u_1f60d);
        emojiMap.put(emoji[6], R.mipmap.u_1f618);
        emojiMap.put(emoji[7], R.mipmap.u_1f61a);
        emojiMap.put(emoji[8], R.mipmap.u_1f633);
        emojiMap.put(emoji[9], R.mipmap.u_1f60c);
        // emoji[10] repeats emoji[1]
        emojiMap.put(emoji[11], R.mipmap.u_1f601);
        emojiMap.put(emoji[12], R.mipmap.u_1f609);
        emojiMap.put(emoji[13], R.mipmap.u_1f61c);
        emojiMap.put(emoji[14], R.mipmap.u_1f61d);
        emojiMap.put(emoji[15], R.mipmap.u_1f600);
        emojiMap.put(emoji[16], R.mipmap.u_1f617);
        emojiMap.put(emoji[17], R.mipmap.u_1f619);
        emojiMap.put(emoji[18], R.mipmap.u_1f61b);
        emojiMap.put(emoji[19], R.mipmap.u_1f634);
        emojiMap.put(emoji[20], R.mipmap.u_1f61f);
        emojiMap.put(emoji[21], R.mipmap.u_1f626);
        emojiMap.put(emoji[22], R.mipmap.u_1f627);
        emojiMap.put(emoji[23], R.mipmap.u_1f62e);
        emojiMap.put(emoji[24], R.mipmap.u_1f62c);
        emojiMap.put(emoji[25], R.mipmap.u_1f615);
        emojiMap.put(emoji[26], R.mipmap.u_1f62f);
        emojiMap.put(emoji[27], R.mipmap.u_1f611);
        emojiMap.put(emoji[28], R.mipmap.u_1f612);
        emojiMap.put(emoji[29], R.mipmap.u_1f605);
        emojiMap.put(emoji[30], R.mipmap.u_1f613);
        emojiMap.put(emoji[31], R.mipmap.u_1f625);
        emojiMap.put(emoji[32], R.mipmap.u_1f629);
        emojiMap.put(emoji[33], R.mipmap.u_1f614);
        emojiMap.put(emoji[34], R.mipmap.u_1f61e);
        emojiMap.put(emoji[35], R.mipmap.u_1f616);
        emojiMap.put(emoji[36], R.mipmap.u_1f628);
        emojiMap.put(emoji[37], R.mipmap.u_1f630);
        emojiMap.put(emoji[38], R.mipmap.u_1f623);
        emojiMap.put(emoji[39], R.mipmap.u_1f622);
        emojiMap.put(emoji[40], R.mipmap.u_1f62d);
        emojiMap.put(emoji[41], R.mipmap.u_1f602);
        emojiMap.put(emoji[42], R.mipmap.u_1f632);
        emojiMap.put(emoji[43], R.mipmap.u_1f631);
        emojiMap.put(emoji[44], R.mipmap.u_1f62b);
        emojiMap.put(emoji[45], R.mipmap.u_1f620);
        emojiMap.put(emoji[46], R.mipmap.u_1f621);
        emojiMap.put(emoji[47], R.mipmap.u_1f624);
        emojiMap.put(emoji[48], R.mipmap.u_1f62a);
        emojiMap.put(emoji[49], R.mipmap.u_1f60b);
        emojiMap.put(emoji[50], R.mipmap.u_1f637);
        emojiMap.put(emoji[51], R.mipmap.u_1f60e);
        emojiMap.put(emoji[52], R.mipmap.u_1f635);
        emojiMap.put(emoji[53], R.mipmap.u_1f47f);
        emojiMap.put(emoji[54], R.mipmap.u_1f608);
        emojiMap.put(emoji[55], R.mipmap.u_1f610);
        emojiMap.put(emoji[56], R.mipmap.u_1f636);
        emojiMap.put(emoji[57], R.mipmap.u_1f607);
        emojiMap.put(emoji[58], R.mipmap.u_1f47d);

        emojiMap.put(emoji[59], R.mipmap.u_1f49b);
        emojiMap.put(emoji[60], R.mipmap.u_1f499);
        emojiMap.put(emoji[61], R.mipmap.u_1f49c);
        emojiMap.put(emoji[62], R.mipmap.u_2764_fe0f);
        emojiMap.put(emoji[63], R.mipmap.u_1f49a);
        emojiMap.put(emoji[64], R.mipmap.u_1f494);
        emojiMap.put(emoji[65], R.mipmap.u_1f493);
        emojiMap.put(emoji[66], R.mipmap.u_1f497);
        emojiMap.put(emoji[67], R.mipmap.u_1f495);
        emojiMap.put(emoji[68], R.mipmap.u_1f49e);
        emojiMap.put(emoji[69], R.mipmap.u_1f498);
        emojiMap.put(emoji[70], R.mipmap.u_1f496);
        emojiMap.put(emoji[71], R.mipmap.u_2728);
        emojiMap.put(emoji[72], R.mipmap.u_2b50);
        emojiMap.put(emoji[73], R.mipmap.u_1f31f);
        emojiMap.put(emoji[74], R.mipmap.u_1f4ab);
        emojiMap.put(emoji[75], R.mipmap.u_1f4a5);
        // emoji[76] repeats emoji[75]
        emojiMap.put(emoji[77], R.mipmap.u_1f4a2);
        emojiMap.put(emoji[78], R.mipmap.u_2757);
        emojiMap.put(emoji[79], R.mipmap.u_2753);
        emojiMap.put(emoji[80], R.mipmap.u_2755);
        emojiMap.put(emoji[81], R.mipmap.u_2754);
        emojiMap.put(emoji[82], R.mipmap.u_1f4a4);
        emojiMap.put(emoji[83], R.mipmap.u_1f4a8);
        emojiMap.put(emoji[84], R.mipmap.u_1f4a6);
        emojiMap.put(emoji[85], R.mipmap.u_1f3b6);
        emojiMap.put(emoji[86], R.mipmap.u_1f3b5);
        emojiMap.put(emoji[87], R.mipmap.u_1f525);
        emojiMap.put(emoji[88], R.mipmap.u_1f4a9);
        emojiMap.put(emoji[89], R.mipmap.u_1f44d);
        emojiMap.put(emoji[90], R.mipmap.u_1f44e);
        emojiMap.put(emoji[91], R.mipmap.u_1f44c);
        emojiMap.put(emoji[92], R.mipmap.u_1f44a);
        emojiMap.put(emoji[93], R.mipmap.u_270a);
        emojiMap.put(emoji[94], R.mipmap.u_1f44b);
        emojiMap.put(emoji[95], R.mipmap.u_270b);
        emojiMap.put(emoji[96], R.mipmap.u_1f450);
        emojiMap.put(emoji[97], R.mipmap.u_1f447);
        emojiMap.put(emoji[98], R.mipmap.u_1f448);
        emojiMap.put(emoji[99], R.mipmap.u_1f449);
        emojiMap.put(emoji[100], R.mipmap.u_1f64c);
        emojiMap.put(emoji[101], R.mipmap.u_1f64f);
        emojiMap.put(emoji[102], R.mipmap.u_1f446);
        emojiMap.put(emoji[103], R.mipmap.u_1f44f);
        emojiMap.put(emoji[104], R.mipmap.u_1f4aa);
    }

    /**
     * Returns -1 when the tag is not a key, including a null tag, since LinkedHashMap accepts null
     * lookups. For example, emoji[0] yields its drawable id, while ordinary text yields -1.
     */
    public int getEmojiResourceByTag(String tag) {
        Integer integer = emojiMap.get(tag);
        if (integer == null) {
            return -1;
        }
        return integer;
    }

    /**
     * Built on the first getAllEmoji call and reused afterwards; it is a separate ArrayList copied
     * from the entry set.
     */
    public List<Map.Entry> emojiList;

    /**
     * The elements are raw Map.Entry, but each key is a String and each value an Integer resource
     * id, in constructor order.
     */
    public List<Map.Entry> getAllEmoji() {
        if (emojiList == null) {
            emojiList = new ArrayList(emojiMap.entrySet());
        }
        return emojiList;
    }

    /**
     * Null until getAllGif first runs. containsEmotion and addEmotion load it on demand, but
     * remove expects it already loaded.
     */
    public List<EmotionResource> emotionList;

    public List<EmotionResource> getAllGif() {
        if (emotionList == null) {
            // Loads every stored resource once; later calls return the cached list without
            // touching the database.
            emotionList = DBClient.getInstance().getEmotionResourceBox().getAll();
            // An empty result is replaced with a new ArrayList, which addEmotion later inserts
            // into.
            if (emotionList.isEmpty()) {
                emotionList = new ArrayList<>();
            }
            // newest first
            Collections.sort(emotionList, (t, t1) -> Long.compare(t1.getTime(), t.getTime()));
            // Seeds the URL set so containsEmotion can answer without walking the list.
            for (EmotionResource emotionResource : emotionList) {
                emotionMap.add(emotionResource.getUrl());
            }
        }
        return emotionList;
    }

    public boolean containsEmotion(String url) {
        if (emotionList == null) {
            getAllGif();
        }
        if (url.startsWith("file://")) {
            url = url.substring(7);
        }
        return emotionMap.contains(url);
    }

    public void addEmotion(EmotionResource emotionResource) {
        if (emotionList == null) {
            getAllGif();
        }
        // Inserting at index 0 keeps the list newest first without re-sorting. Memory changes
        // before the database write, so readers see the item at once.
        emotionList.add(0, emotionResource);
        emotionMap.add(emotionResource.getUrl());
        // The put runs on the io scheduler. Supplying an error consumer, even an empty one, keeps
        // a failure from reaching RxJava's global error handler.
        Observable.create(emitter -> {
            DBClient.getInstance().getEmotionResourceBox().put(emotionResource);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).subscribe(o -> {

        }, throwable -> {

        });
    }

    /**
     * Only the URL set and the stored record change; the in-memory list keeps its current entries
     * and order.
     */
    public void updateEmotion(EmotionResource emotionResource) {
        emotionMap.add(emotionResource.getUrl());
        Observable.create(emitter -> {
            DBClient.getInstance().getEmotionResourceBox().put(emotionResource);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).subscribe(o -> {

        }, throwable -> {

        });
    }

    /**
     * emotionList must already be loaded, because this method does not call getAllGif. Each
     * resource's URL leaves the set, and the whole batch is removed from the box in one call on
     * the io scheduler.
     */
    public void remove(List<EmotionResource> resources) {
        emotionList.removeAll(resources);
        for (EmotionResource resource : resources) {
            emotionMap.remove(resource.getUrl());
        }
        Observable.create(emitter -> {
            DBClient.getInstance().getEmotionResourceBox().remove(resources);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).subscribe(o -> {

        }, throwable -> {

        });
    }

    public List<EmotionPackage> getLocalEmotionPackageList() {
        // The anonymous TypeToken subclass captures ArrayList<EmotionPackage> as a generic type,
        // which Gson needs in order to build EmotionPackage elements rather than plain maps.
        return StorageUtils.read("emotion_package.json", new TypeToken<ArrayList<EmotionPackage>>() {
        }.getType());
    }


    /**
     * Null until setEmotionPackageList is called; this class never fills it itself.
     */
    public List<EmotionPackage> emotionPackageList;

    public List<EmotionPackage> getEmotionPackageList() {
        return emotionPackageList;
    }

    public void setEmotionPackageList(List<EmotionPackage> emotionPackageList) {
        this.emotionPackageList = emotionPackageList;
    }
}
