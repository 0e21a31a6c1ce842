/*
 * Describes the complete ObjectBox schema for fourteen entity types and hands it to a
 * BoxStoreBuilder. builder() creates the store builder from the bytes that getModel() returns,
 * then registers one entity-info instance per entity, in the same order getModel() declares them.
 * getModel() fills a ModelBuilder one entity at a time. For each entity it sets an ID/UID pair,
 * the entity's last property, and optional entity flags. Each property then gets a name, a type
 * code, its own ID/UID pair, flags and an optional index, and entityDone() closes the entity
 * before the next one starts. The model-wide last entity, index and relation values set first must
 * stay at or above every matching ID used below.
 */
package com.prisania.prisania.model;

import com.prisania.prisania.model.api.bean.Category_;
import com.prisania.prisania.model.api.bean.ChatBase_;
import com.prisania.prisania.model.api.bean.CircleChannel_;
import com.prisania.prisania.model.api.bean.Contact_;
import com.prisania.prisania.model.api.bean.TreeholeChat_;
import com.prisania.prisania.model.api.bean.User_;
import com.prisania.prisania.model.data.ChatBackground_;
import com.prisania.prisania.model.im.bean.ChannelMessage_;
import com.prisania.prisania.model.im.bean.EmotionResource_;
import com.prisania.prisania.model.im.bean.GroupMessage_;
import com.prisania.prisania.model.im.bean.LocalResource_;
import com.prisania.prisania.model.im.bean.Message_;
import com.prisania.prisania.model.im.bean.ProcessMessage_;
import com.prisania.prisania.model.im.bean.TreeholeMessage_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builds the ObjectBox schema.
 */
public class MyObjectBox {
    /**
     * Returns a builder that holds the schema and all fourteen entity registrations but has not
     * opened a store; the caller still configures it and calls build(). getModel() runs inside
     * this call, so each invocation produces a new byte array and a new, independent builder.
     * Nothing is cached between calls.
     */
    public static BoxStoreBuilder builder() {
        // The serialized schema goes into the constructor first, and the registrations below must
        // cover the same entities. Adding or removing an entity therefore means changing both this
        // method and getModel() together.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Registers the metadata singleton of each entity class. The fourteen calls follow the
        // order of the entity blocks in getModel(), which makes it easy to check that every
        // declared entity has exactly one registration here.
        builder.entity(Category_.__INSTANCE);
        builder.entity(ChatBase_.__INSTANCE);
        builder.entity(CircleChannel_.__INSTANCE);
        builder.entity(Contact_.__INSTANCE);
        builder.entity(TreeholeChat_.__INSTANCE);
        builder.entity(User_.__INSTANCE);
        builder.entity(ChatBackground_.__INSTANCE);
        builder.entity(ChannelMessage_.__INSTANCE);
        builder.entity(EmotionResource_.__INSTANCE);
        builder.entity(GroupMessage_.__INSTANCE);
        builder.entity(LocalResource_.__INSTANCE);
        builder.entity(ProcessMessage_.__INSTANCE);
        builder.entity(TreeholeMessage_.__INSTANCE);
        // Message is registered last, as its block is last in getModel(), even though its entity
        // ID is 2. Registration order follows neither the entity IDs nor the alphabetical import
        // list.
        builder.entity(Message_.__INSTANCE);
        return builder;
    }

    /**
     * Builds the schema as a byte array that the store compares with the schema already kept in an
     * existing database file. ObjectBox identifies entities and properties by their ID/UID pairs
     * rather than by their name strings. Renaming a name while keeping its pair keeps the stored
     * data, whereas a new UID under an old name counts as a different property.
     */
    public static byte[] getModel() {
        // A new ModelBuilder is created on every call, so no state carries over between calls and
        // builder() can call this method each time it runs.
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity pair repeats Category's pair, 17, the highest entity ID in use. The IDs
        // present are 1, 2, 4, 6 to 13 and 15 to 17, which leaves 3, 5 and 14 unused. A new entity
        // would therefore take 18 with a UID of its own, and this call would move up to that pair.
        modelBuilder.lastEntityId(17, 3505249108137227436L);
        // Index IDs are numbered across the whole model, not per entity. Only three indexes exist:
        // 1 on User.user_id, 4 on LocalResource.url and 5 on ChatBackground.chat_uuid. This call
        // repeats the pair of index 5, so a fourth index would take ID 6.
        modelBuilder.lastIndexId(5, 5782364574100902495L);
        // No entity below declares a relation, so the last relation is ID 0 with UID 0. A relation
        // added to any entity would need its own ID and UID, and this value would then have to
        // rise to match.
        modelBuilder.lastRelationId(0, 0L);

        // ALWAYS CHECK ID RANGES when adding new code below!

        {
            // Category has entity ID 17, the highest in the model, and six properties whose IDs
            // run 1 to 6 without gaps. The string passed to entity() or property() is the stored
            // name. In every id() call the int is the ID and the long is the UID, and UIDs must
            // not repeat anywhere in the model.
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Category");
            // lastPropertyId names the highest property ID of this entity together with that
            // property's UID. Here it equals sort_id's pair, 6, so a new Category property would
            // take ID 7 with a fresh UID.
            entityBuilder.id(17, 3505249108137227436L).lastPropertyId(6, 3036051285562917063L);
            // Entity flag 1 is ObjectBox's USE_NO_ARG_CONSTRUCTOR flag. Twelve of the fourteen
            // entities set it; ChatBackground and LocalResource never call flags() and keep the
            // default.
            entityBuilder.flags(1);
            {
                // An ID property carries ID (1), with ID_SELF_ASSIGNABLE (128) when assignable; ObjectBox 2.8 refuses NOT_NULL (4) on it.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
                // Type code 6 is Long, the only type any ID property in this model uses, and 129
                // is 1 + 128. Because this ID is assignable, putting a Category whose id is 42
                // stores it under 42 instead of drawing the next number from the store. A later
                // put with 42 replaces that object, and an id of 0 still lets the store pick the
                // number.
                propertyBuilder.id(1, 4197662754225725844L)
                        .flags(129);
            }
            {
                // Type code 9 is String. String properties in this model carry no flags, so they
                // may hold null. The only exceptions are the three hash-indexed strings in User,
                // ChatBackground and LocalResource.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("category_id", 9);
                propertyBuilder.id(2, 5286370056885817705L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("circle_id", 9);
                propertyBuilder.id(3, 5423015060144040662L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("name", 9);
                propertyBuilder.id(4, 2867459972034768069L);
            }
            {
                // Flag 4 is NOT_NULL. Every Bool, Int, Long and Float property in the model, apart
                // from the ID properties, carries it, so the store never keeps a null for those
                // values.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("create_time", 6);
                propertyBuilder.id(5, 8779582190385866449L)
                        .flags(4);
            }
            {
                // Type code 5 is a 32-bit Int, so sort_id takes four bytes per object, while
                // create_time above is a 64-bit Long. Both are NOT_NULL.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("sort_id", 5);
                propertyBuilder.id(6, 3036051285562917063L)
                        .flags(4);
            }
            // entityDone() hands Category's collected properties to the model builder. Every
            // entity block in this method ends the same way before the next modelBuilder.entity()
            // call starts another entity.
            entityBuilder.entityDone();
        }

        {
            // ChatBase has entity ID 15 and 23 properties. Its property IDs run 1 to 14 and then
            // 16 to 24; ID 15 is not used by any property, and is_push holds 24.
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ChatBase");
            // The last property pair belongs to is_push, which sits in the middle of the block,
            // because is_push has the highest ID. Block order plays no part, and a new ChatBase
            // property would take ID 25.
            entityBuilder.id(15, 8592758376660781011L).lastPropertyId(24, 1666914903786379058L);
            entityBuilder.flags(1);
            {
                // Flag 1 alone makes this a store-assigned ID. Putting a ChatBase with id 0 makes
                // the store choose the next number and set it on the object. Unlike Category, the
                // ID is not marked to accept numbers chosen by the calling code.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
                propertyBuilder.id(1, 6873528343587462189L)
                        .flags(1);
            }
            {
                // Here type is a nullable String, whereas ProcessMessage stores its own type as a
                // NOT_NULL Int. A property name carries no type across entities; each entity
                // declares its own.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("type", 9);
                propertyBuilder.id(2, 191457035965897944L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("circle_id", 9);
                propertyBuilder.id(3, 2969607250400682782L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("name", 9);
                propertyBuilder.id(4, 4117218765571331142L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("avatar_url", 9);
                propertyBuilder.id(5, 7162922545024287395L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("group_id", 9);
                propertyBuilder.id(6, 2420707350202471201L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("unique_id", 9);
                propertyBuilder.id(7, 4424021639505830331L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("admin_user_id", 9);
                propertyBuilder.id(8, 5740627008591972634L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("chat_id", 9);
                propertyBuilder.id(9, 4441746901975758370L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("user_id", 9);
                propertyBuilder.id(10, 3417759951526821202L);
            }
            {
                // This Int is NOT_NULL like the counters after it, even though its name reads like
                // a URL; the store keeps a 32-bit number here, not text.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("click_url_in_big_group", 5);
                propertyBuilder.id(11, 4258151745766274099L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("member_count", 5);
                propertyBuilder.id(12, 770212446498519371L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("unread_count", 5);
                propertyBuilder.id(13, 5625279877198696285L)
                        .flags(4);
            }
            {
                // Type code 1 is Bool. is_pin, is_push, is_admin and is_system are ChatBase's four
                // boolean properties, and all of them are NOT_NULL.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("is_pin", 1);
                propertyBuilder.id(14, 2578330016382399327L)
                        .flags(4);
            }
            {
                // is_push appears between ID 14 and ID 16 in the block but carries ID 24. The ID,
                // not the position in the block, identifies the property in stored data, so blocks
                // can be reordered freely as long as the pairs stay the same.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("is_push", 1);
                propertyBuilder.id(24, 1666914903786379058L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("is_admin", 1);
                propertyBuilder.id(16, 5481290694073382491L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("is_system", 1);
                propertyBuilder.id(17, 3190360343991376204L)
                        .flags(4);
            }
            {
                // last_message_time and last_message_id are NOT_NULL Longs, and last_message_type
                // is a NOT_NULL Int. The three last_message_* strings after them carry no flags
                // and may be null.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("last_message_time", 6);
                propertyBuilder.id(18, 5276293105079223400L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("last_message_id", 6);
                propertyBuilder.id(19, 8060695210420910740L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("last_message_type", 5);
                propertyBuilder.id(20, 6694098735017243503L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("last_message_des", 9);
                propertyBuilder.id(21, 6138870621681773960L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("last_message_user_id", 9);
                propertyBuilder.id(22, 1272919331325234371L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("last_message_user_name", 9);
                propertyBuilder.id(23, 8088938949207764675L);
            }
            // Closes ChatBase with 23 properties declared, one fewer than its last property ID of
            // 24, because ID 15 is skipped.
            entityBuilder.entityDone();
        }

        {
            // CircleChannel has entity ID 16 and twelve properties with IDs 1 to 12 and no gaps.
            // Its ID is assignable, like Category's and unlike ChatBase's.
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CircleChannel");
            entityBuilder.id(16, 8237225632851294876L).lastPropertyId(12, 2551325461817577472L);
            entityBuilder.flags(1);
            {
                // 129 is ID (1) plus ID_SELF_ASSIGNABLE (128). CircleChannel objects can therefore
                // be stored under a number the caller supplies, and a put with an ID already
                // present replaces that object rather than adding another.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
                propertyBuilder.id(1, 7739182213322960143L)
                        .flags(129);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("channel_id", 9);
                propertyBuilder.id(2, 905351500367944262L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("circle_id", 9);
                propertyBuilder.id(3, 2904357513755674713L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("name", 9);
                propertyBuilder.id(4, 58491312830141927L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("create_time", 6);
                propertyBuilder.id(5, 7064684957371386970L)
                        .flags(4);
            }
            {
                // delete_time is a NOT_NULL Long like create_time above. Both are plain numbers to
                // the store, with no date type involved.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("delete_time", 6);
                propertyBuilder.id(6, 7708615025834427309L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("intro", 9);
                propertyBuilder.id(7, 720801225441419965L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("category_id", 9);
                propertyBuilder.id(8, 981633139151833599L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("unread_count", 5);
                propertyBuilder.id(9, 538722237191119277L)
                        .flags(4);
            }
            {
                // is_secret is CircleChannel's only Bool.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("is_secret", 1);
                propertyBuilder.id(10, 541230001476597835L)
                        .flags(4);
            }
            {
                // notification_type is a nullable String. The sort_id after it is a NOT_NULL Int,
                // even though the two sit side by side.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("notification_type", 9);
                propertyBuilder.id(11, 4883697498327190035L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("sort_id", 5);
                // sort_id holds the highest property ID, 12, and its UID is the one repeated in
                // the last-property pair at the top of this block. A new CircleChannel property
                // would take 13.
                propertyBuilder.id(12, 2551325461817577472L)
                        .flags(4);
            }
            entityBuilder.entityDone();
        }

        {
            // Contact has entity ID 4 and six properties with IDs 1 to 6. Its ID is store-assigned
            // with flag 1 only, so the store numbers new contacts itself.
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Contact");
            entityBuilder.id(4, 121712633879292036L).lastPropertyId(6, 2833627946148166276L);
            entityBuilder.flags(1);
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
                propertyBuilder.id(1, 9008760702507582507L)
                        .flags(1);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("user_id", 9);
                propertyBuilder.id(2, 7428959048158188815L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("unique_id", 9);
                propertyBuilder.id(3, 8955913896055491001L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("name", 9);
                propertyBuilder.id(4, 8390649600096100084L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("avatar_url", 9);
                propertyBuilder.id(5, 8616125331522271694L);
            }
            {
                // is_system is Contact's only NOT_NULL value besides the ID. The other four
                // properties are nullable Strings.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("is_system", 1);
                propertyBuilder.id(6, 2833627946148166276L)
                        .flags(4);
            }
            entityBuilder.entityDone();
        }

        {
            // TreeholeChat has entity ID 10 and 21 properties. IDs 1 to 11 and 13 to 22 are used
            // and 12 is not. The blocks for IDs 9 to 11 appear after ID 21, which shows that the
            // order of declaration is independent of the IDs.
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TreeholeChat");
            entityBuilder.id(10, 2890269336010656686L).lastPropertyId(22, 8599539682400499194L);
            entityBuilder.flags(1);
            {
                // The ID takes flag 1 only, so TreeholeChat objects are numbered by the store when
                // they are put with id 0.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
                propertyBuilder.id(1, 2178826263429607479L)
                        .flags(1);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("type", 9);
                propertyBuilder.id(2, 8749385662221240724L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("chat_id", 9);
                propertyBuilder.id(3, 3659456536262205611L);
            }
            {
                // last_message_time and last_message_id are NOT_NULL Longs, and last_message_type
                // below is a NOT_NULL Int. These three fields mirror ChatBase's last_message_*
                // fields but have their own IDs (4 to 6) in this entity.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("last_message_time", 6);
                propertyBuilder.id(4, 991972585958166271L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("last_message_id", 6);
                propertyBuilder.id(5, 8755320260234330344L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("last_message_type", 5);
                propertyBuilder.id(6, 2532588266240638571L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("last_message_des", 9);
                propertyBuilder.id(7, 3274824909320163353L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("unread_count", 5);
                propertyBuilder.id(8, 6313352857507850352L)
                        .flags(4);
            }
            {
                // hole_name takes ID 13 right after unread_count's ID 8. The IDs jump here and
                // return to 9 further down with notification_id.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("hole_name", 9);
                propertyBuilder.id(13, 9166093967011442265L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("hole_translate", 9);
                propertyBuilder.id(14, 5985360927285355940L);
            }
            {
                // The seven to_th_* properties hold IDs 15 to 21 in declaration order. All of them
                // are nullable Strings, including to_th_year.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("to_th_user_id", 9);
                propertyBuilder.id(15, 894888283405113451L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("to_th_name", 9);
                propertyBuilder.id(16, 5119025072414736301L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("to_th_sex", 9);
                propertyBuilder.id(17, 6246183035935984722L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("to_th_language", 9);
                propertyBuilder.id(18, 6579517561248814195L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("to_th_year", 9);
                propertyBuilder.id(19, 6374788090592154874L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("to_th_avatar_url", 9);
                propertyBuilder.id(20, 5506977847166698569L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("to_th_avatar_original_url", 9);
                propertyBuilder.id(21, 4029278682588912214L);
            }
            {
                // notification_id takes ID 9, one of the three IDs declared out of sequence after
                // ID 21.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("notification_id", 9);
                propertyBuilder.id(9, 5935907248899369603L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("item_type", 9);
                propertyBuilder.id(10, 5362166151132746432L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("from_user_name", 9);
                propertyBuilder.id(11, 5876040876816656534L);
            }
            {
                // create_time_usec has ID 22, the highest in TreeholeChat, so its UID matches the
                // last-property pair. It is a NOT_NULL Long.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("create_time_usec", 6);
                propertyBuilder.id(22, 8599539682400499194L)
                        .flags(4);
            }
            entityBuilder.entityDone();
        }

        {
            // User has entity ID 1 and 15 properties. Property IDs 10 and 12 are not used, and the
            // highest is 17, on is_admin.
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("User");
            entityBuilder.id(1, 5099839842197598993L).lastPropertyId(17, 8899081888662831784L);
            entityBuilder.flags(1);
            {
                // The ID is store-assigned (flag 1 only), so a User gets its number from the
                // store. The separate user_id string below is indexed for lookups.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
                propertyBuilder.id(1, 3332410493232552429L)
                        .flags(1);
            }
            {
                // Flag 2048 is INDEX_HASH, so the index keys each user_id by a hash of the string,
                // which suits exact-match queries. indexId(1, ...) gives it index ID 1 across the
                // whole model, which must not exceed the last index ID set at the top.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("user_id", 9);
                propertyBuilder.id(2, 2810437767818130963L)
                        .flags(2048)
                        .indexId(1, 7804575863064033936L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("unique_id", 9);
                propertyBuilder.id(3, 4277295326689560579L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("name", 9);
                propertyBuilder.id(4, 166921927770558558L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("cellphone", 9);
                propertyBuilder.id(5, 3979399074625381836L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("avatar_url", 9);
                propertyBuilder.id(6, 6977447044473654170L);
            }
            {
                // avatar_original_url takes ID 15 although it sits between IDs 6 and 7. Its
                // neighbours background_url (14) and background_original_url (16) are also spread
                // through the block.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("avatar_original_url", 9);
                propertyBuilder.id(15, 2322854130744739320L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("sex", 9);
                propertyBuilder.id(7, 6887460409776288097L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("country", 9);
                propertyBuilder.id(8, 8703101335760846134L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("city", 9);
                propertyBuilder.id(9, 5425449165155139323L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("background_url", 9);
                propertyBuilder.id(14, 318786221674613655L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("background_original_url", 9);
                propertyBuilder.id(16, 5561119636579566125L);
            }
            {
                // email takes ID 13, declared after ID 16. Like every other non-indexed String in
                // User, it carries no flags.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("email", 9);
                propertyBuilder.id(13, 2241025379397191087L);
            }
            {
                // is_system (ID 11) and is_admin (ID 17) are User's two NOT_NULL Bools. is_admin's
                // pair is the last-property pair at the top, so a new User property would take 18.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("is_system", 1);
                propertyBuilder.id(11, 2811079450331243521L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("is_admin", 1);
                propertyBuilder.id(17, 8899081888662831784L)
                        .flags(4);
            }
            entityBuilder.entityDone();
        }

        {
            // ChatBackground has entity ID 11 and three properties, IDs 1 to 3. There is no
            // flags() call, so it lacks the entity flag 1 that twelve other entities set.
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ChatBackground");
            entityBuilder.id(11, 5647681408457391788L).lastPropertyId(3, 4686705147414335204L);
            {
                // The ID is store-assigned (flag 1 only). Objects are found by the indexed
                // chat_uuid below rather than by this number.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
                propertyBuilder.id(1, 5611926286390343548L)
                        .flags(1);
            }
            {
                // chat_uuid is hash-indexed (2048) with index ID 5, the highest index ID in the
                // model. That is why its pair is the one repeated in lastIndexId at the top.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("chat_uuid", 9);
                propertyBuilder.id(2, 532116601522167858L)
                        .flags(2048)
                        .indexId(5, 5782364574100902495L);
            }
            {
                // background is the single nullable String payload; its ID 3 is also the entity's
                // last property ID.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("background", 9);
                propertyBuilder.id(3, 4686705147414335204L);
            }
            entityBuilder.entityDone();
        }

        {
            // ChannelMessage has entity ID 13 and 62 properties whose IDs cover 1 to 62 with no
            // gaps. GroupMessage, TreeholeMessage and Message declare the same 62 names, types and
            // flags in the same order, but each numbers its properties independently, so one
            // change must be repeated per entity with that entity's next free ID.
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ChannelMessage");
            entityBuilder.id(13, 1345416710705999477L).lastPropertyId(62, 7952470340413233672L);
            entityBuilder.flags(1);
            {
                // uuid is a nullable String and not the ID. The long message_id below is the ID
                // property.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("uuid", 9);
                propertyBuilder.id(1, 7914610834660830860L);
            }
            {
                // message_id is an assignable ID (129 = 1 + 128). A message stored with its
                // message_id keeps that number as its key, and storing a second object with the
                // same message_id replaces the first.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("message_id", 6);
                propertyBuilder.id(2, 5980769895234411533L)
                        .flags(129);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("from_user_id", 9);
                propertyBuilder.id(3, 7771738133081942049L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("to_user_id", 9);
                propertyBuilder.id(4, 3672965080241355625L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("chat_id", 9);
                propertyBuilder.id(5, 3557992083944505646L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("group_id", 9);
                propertyBuilder.id(6, 8477947723953535570L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("channel_id", 9);
                propertyBuilder.id(7, 1961419573270001031L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("circle_id", 9);
                propertyBuilder.id(8, 5259218302575034923L);
            }
            {
                // is_featured takes ID 61 while sitting ninth in the block. Its position matches
                // the other message entities, but its number comes from this entity's own
                // sequence.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("is_featured", 1);
                propertyBuilder.id(61, 6301744372685071503L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("text", 9);
                propertyBuilder.id(9, 2011430150179405107L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("system_message_type", 9);
                propertyBuilder.id(10, 2109843768148102578L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("local_res", 9);
                propertyBuilder.id(11, 6074976620762948796L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("create_time_usec", 6);
                propertyBuilder.id(12, 7215950762381553707L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("read_time", 6);
                propertyBuilder.id(13, 848937430008740263L)
                        .flags(4);
            }
            {
                // status is a NOT_NULL Int and read_time above is a NOT_NULL Long.
                // create_time_usec, read_time and status hold IDs 12 to 14 here.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("status", 5);
                propertyBuilder.id(14, 782415013706618181L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("item_type", 9);
                propertyBuilder.id(15, 4131055395300338977L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("item_id", 9);
                propertyBuilder.id(16, 8079584822347907433L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("image_url", 9);
                propertyBuilder.id(17, 4038425511968839140L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("thumbnail_url", 9);
                propertyBuilder.id(18, 5357227302500310099L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("image_width", 5);
                propertyBuilder.id(19, 4718095675220377386L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("image_height", 5);
                propertyBuilder.id(20, 7907106704567071814L)
                        .flags(4);
            }
            {
                // Type code 7 is Float. voice_duration is the only Float in each of the five
                // entities that have it, and it is NOT_NULL.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("voice_duration", 7);
                propertyBuilder.id(21, 496569907817609449L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("voice_url", 9);
                propertyBuilder.id(22, 8870613678816644492L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("hongbao_id", 9);
                propertyBuilder.id(23, 9003919856968447981L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("remark", 9);
                propertyBuilder.id(24, 8432671940868593177L);
            }
            {
                // open_num (Int), expire_time (Long) and opened (Bool) are NOT_NULL, while the
                // hongbao_id, remark, coin and amount strings around them may be null. Amounts and
                // coins are stored as text, not numbers.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("open_num", 5);
                propertyBuilder.id(25, 6843803801037074268L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("expire_time", 6);
                propertyBuilder.id(26, 5268558857284905286L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("opened", 1);
                propertyBuilder.id(27, 1809051133696837513L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("coin", 9);
                propertyBuilder.id(28, 8327011202910847336L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("amount", 9);
                propertyBuilder.id(29, 2315575275023547695L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("title", 9);
                propertyBuilder.id(30, 3277912517395566818L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("headline", 9);
                propertyBuilder.id(31, 8368820303577044414L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("content", 9);
                propertyBuilder.id(32, 497499668802837265L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("url", 9);
                propertyBuilder.id(33, 1824357036411444774L);
            }
            {
                // blog_time is a NOT_NULL Long placed among the nullable blog_* Strings.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("blog_time", 6);
                propertyBuilder.id(34, 8472015657601991758L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("blog_id", 9);
                propertyBuilder.id(35, 1154487020274314614L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("blog_name", 9);
                propertyBuilder.id(36, 8073088214645383737L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("blog_avatar", 9);
                propertyBuilder.id(37, 3975517351331049345L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_id", 9);
                propertyBuilder.id(38, 1545821574524654613L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_url", 9);
                propertyBuilder.id(39, 6359006233188025642L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_mime", 9);
                propertyBuilder.id(40, 7309139998579263266L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_name", 9);
                propertyBuilder.id(41, 2276142116005164878L);
            }
            {
                // file_size is a NOT_NULL 64-bit Long, so sizes are not limited to the Int range.
                // The other file_* fields are nullable Strings.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_size", 6);
                propertyBuilder.id(42, 5907003992159983464L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("from_user_avatar", 9);
                propertyBuilder.id(43, 6786593088934547527L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("from_user_name", 9);
                propertyBuilder.id(44, 4966078303019829039L);
            }
            {
                // user_color has ID 62, the highest in ChannelMessage, so its UID matches the
                // last-property pair at the top of the block. A new ChannelMessage property would
                // take 63.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("user_color", 9);
                propertyBuilder.id(62, 7952470340413233672L);
            }
            {
                // reply_message_id is a NOT_NULL Long, while the three reply_* properties after it
                // are nullable Strings. A message without a reply still stores a number here.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_message_id", 6);
                propertyBuilder.id(45, 5122178645029352019L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_message_text", 9);
                propertyBuilder.id(46, 5110175131460103506L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_user_name", 9);
                propertyBuilder.id(47, 3178829692871553627L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_user_id", 9);
                propertyBuilder.id(48, 4135039440876856398L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_id", 9);
                propertyBuilder.id(49, 846648122278107675L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_url", 9);
                propertyBuilder.id(50, 1225064246946745175L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_title", 9);
                propertyBuilder.id(51, 9179465018154921477L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_summary", 9);
                propertyBuilder.id(52, 623523897626662307L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_picture_url", 9);
                propertyBuilder.id(53, 503524948979612272L);
            }
            {
                // The nine properties from cid to group_avatar take IDs 54 to 60 and close
                // ChannelMessage's block. All of them are nullable Strings.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("cid", 9);
                propertyBuilder.id(54, 7551113505568561628L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("candy_id", 9);
                propertyBuilder.id(55, 5250110112687691331L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("candy_title", 9);
                propertyBuilder.id(56, 4377270964526574934L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("invitation_id", 9);
                propertyBuilder.id(57, 8326043877538144158L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("group_unique_id", 9);
                propertyBuilder.id(58, 4286405952731981747L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("group_name", 9);
                propertyBuilder.id(59, 2548944007113263858L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("group_avatar", 9);
                propertyBuilder.id(60, 8705356638379294785L);
            }
            // Closes ChannelMessage after 62 property blocks, exactly its last property ID,
            // because no ID in 1 to 62 is skipped.
            entityBuilder.entityDone();
        }

        {
            // EmotionResource has entity ID 12 and seven properties with IDs 1 to 7. time (ID 5)
            // is declared after width (6) and height (7).
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("EmotionResource");
            entityBuilder.id(12, 1874053748538999788L).lastPropertyId(7, 7215543293637771910L);
            entityBuilder.flags(1);
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
                // The ID is store-assigned (flag 1 only). The hash string below is a plain
                // nullable String with no index declared on it.
                propertyBuilder.id(1, 5599819286008729880L)
                        .flags(1);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("hash", 9);
                propertyBuilder.id(2, 4187332600522454404L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("url", 9);
                propertyBuilder.id(3, 2044890723141658287L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("thumbnail", 9);
                propertyBuilder.id(4, 498064319468532290L);
            }
            {
                // width and height are NOT_NULL Ints. height's ID 7 is the highest, so its UID
                // matches the last-property pair.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("width", 5);
                propertyBuilder.id(6, 8915562507973593470L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("height", 5);
                propertyBuilder.id(7, 7215543293637771910L)
                        .flags(4);
            }
            {
                // time is a NOT_NULL Long with ID 5, declared last in the block but not last by
                // number.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("time", 6);
                propertyBuilder.id(5, 5987610425958672104L)
                        .flags(4);
            }
            entityBuilder.entityDone();
        }

        {
            // GroupMessage has entity ID 6 and the same 62 properties as ChannelMessage. Its IDs
            // run 1 to 64 with 23 and 39 unused, and the last pair is user_color's at 64.
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("GroupMessage");
            entityBuilder.id(6, 1619938615360354876L).lastPropertyId(64, 8224474204298182371L);
            entityBuilder.flags(1);
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("uuid", 9);
                propertyBuilder.id(1, 8679476435118545033L);
            }
            {
                // message_id has ID 2 and flags 129 (1 + 128), so group messages can be stored
                // under numbers chosen by the caller, as in the other three message entities.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("message_id", 6);
                propertyBuilder.id(2, 8766664397016570119L)
                        .flags(129);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("from_user_id", 9);
                propertyBuilder.id(3, 2611494484535565670L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("to_user_id", 9);
                propertyBuilder.id(4, 3513247996030528355L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("chat_id", 9);
                propertyBuilder.id(5, 726192240787885909L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("group_id", 9);
                propertyBuilder.id(6, 5276154381358022807L);
            }
            {
                // channel_id (61), circle_id (62) and is_featured (63) hold high IDs in this
                // entity, though they sit in the same early positions as in ChannelMessage.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("channel_id", 9);
                propertyBuilder.id(61, 8184370508139212266L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("circle_id", 9);
                propertyBuilder.id(62, 3391761594268810948L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("is_featured", 1);
                propertyBuilder.id(63, 289886194299960470L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("text", 9);
                propertyBuilder.id(7, 2511397884938888477L);
            }
            {
                // system_message_type takes ID 11 right after text's ID 7. This entity's numbers
                // jump around more than ChannelMessage's, with local_res at 12 and
                // create_time_usec at 13.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("system_message_type", 9);
                propertyBuilder.id(11, 5275591629777077291L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("local_res", 9);
                propertyBuilder.id(12, 957136749787336362L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("create_time_usec", 6);
                propertyBuilder.id(13, 4240155130261430760L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("read_time", 6);
                propertyBuilder.id(14, 8043345839990888838L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("status", 5);
                propertyBuilder.id(16, 3503991311465711964L)
                        .flags(4);
            }
            {
                // item_type (25) and item_id (26) are nullable Strings. Their IDs differ from
                // ChannelMessage's 15 and 16, which matters only inside each entity.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("item_type", 9);
                propertyBuilder.id(25, 856301102207197298L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("item_id", 9);
                propertyBuilder.id(26, 2351097459129652574L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("image_url", 9);
                propertyBuilder.id(8, 5548341346048711460L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("thumbnail_url", 9);
                propertyBuilder.id(44, 915143592267206127L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("image_width", 5);
                propertyBuilder.id(29, 3002431755195486259L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("image_height", 5);
                propertyBuilder.id(30, 7266942688208885197L)
                        .flags(4);
            }
            {
                // voice_duration is a NOT_NULL Float with ID 15, declared between image_height
                // (30) and voice_url (9).
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("voice_duration", 7);
                propertyBuilder.id(15, 1402371869656802784L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("voice_url", 9);
                propertyBuilder.id(9, 3347308971960909976L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("hongbao_id", 9);
                propertyBuilder.id(10, 819867073616479124L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("remark", 9);
                propertyBuilder.id(21, 6555218078440642419L);
            }
            {
                // open_num (42), expire_time (22) and opened (24) are NOT_NULL. ID 23, between
                // expire_time and opened, belongs to no property in this entity.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("open_num", 5);
                propertyBuilder.id(42, 2212790929332527543L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("expire_time", 6);
                propertyBuilder.id(22, 8798474198439152181L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("opened", 1);
                propertyBuilder.id(24, 2966762480222416368L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("coin", 9);
                propertyBuilder.id(27, 1285021521718968169L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("amount", 9);
                propertyBuilder.id(28, 4635829720620018762L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("title", 9);
                propertyBuilder.id(31, 6809584765265795818L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("headline", 9);
                propertyBuilder.id(32, 7729969912638985197L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("content", 9);
                propertyBuilder.id(33, 6387753261054751896L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("url", 9);
                propertyBuilder.id(34, 9094612623583769330L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("blog_time", 6);
                propertyBuilder.id(50, 4830943280533783722L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("blog_id", 9);
                propertyBuilder.id(51, 3117127389639809653L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("blog_name", 9);
                propertyBuilder.id(52, 7475300237091385926L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("blog_avatar", 9);
                propertyBuilder.id(53, 5327390670779900556L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_id", 9);
                propertyBuilder.id(43, 4885298343129096637L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_url", 9);
                propertyBuilder.id(35, 192395275968903955L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_mime", 9);
                propertyBuilder.id(36, 5141306970063829258L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_name", 9);
                propertyBuilder.id(37, 7650582833491534111L);
            }
            {
                // file_size (38) is a NOT_NULL Long. ID 39 is unused, so from_user_avatar jumps to
                // 40.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_size", 6);
                propertyBuilder.id(38, 5445466407319764079L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("from_user_avatar", 9);
                propertyBuilder.id(40, 2706439542877595810L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("from_user_name", 9);
                propertyBuilder.id(41, 6823541886141962397L);
            }
            {
                // user_color holds ID 64, the highest here and the pair repeated at the top of the
                // block. A new GroupMessage property would take 65.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("user_color", 9);
                propertyBuilder.id(64, 8224474204298182371L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_message_id", 6);
                propertyBuilder.id(17, 4911797452588288700L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_message_text", 9);
                propertyBuilder.id(18, 6121493683837555438L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_user_name", 9);
                propertyBuilder.id(19, 5982124675209595608L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_user_id", 9);
                propertyBuilder.id(20, 622846773216334038L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_id", 9);
                propertyBuilder.id(45, 2247974572876233294L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_url", 9);
                propertyBuilder.id(46, 4384779616965588629L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_title", 9);
                propertyBuilder.id(47, 982698688214072664L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_summary", 9);
                propertyBuilder.id(48, 7857423938946351712L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_picture_url", 9);
                propertyBuilder.id(49, 5911649444704606313L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("cid", 9);
                propertyBuilder.id(54, 5931738003546429281L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("candy_id", 9);
                propertyBuilder.id(55, 2046092184652678812L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("candy_title", 9);
                propertyBuilder.id(56, 1543551616351234920L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("invitation_id", 9);
                propertyBuilder.id(57, 1711584840949842130L);
            }
            {
                // group_unique_id takes ID 60 while the group_name and group_avatar blocks after
                // it take 58 and 59.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("group_unique_id", 9);
                propertyBuilder.id(60, 4793045818329899228L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("group_name", 9);
                propertyBuilder.id(58, 6544593237654470058L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("group_avatar", 9);
                propertyBuilder.id(59, 1958747763990736452L);
            }
            // Closes GroupMessage after 62 property blocks, two fewer than its last property ID
            // because 23 and 39 are skipped.
            entityBuilder.entityDone();
        }

        {
            // LocalResource has entity ID 8 and three properties, IDs 1 to 3. Like ChatBackground,
            // it has no flags() call.
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("LocalResource");
            entityBuilder.id(8, 303817919065498002L).lastPropertyId(3, 2017347591994092684L);
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
                // The ID is store-assigned (flag 1 only). The hash-indexed url below is the lookup
                // field.
                propertyBuilder.id(1, 7835005283597804464L)
                        .flags(1);
            }
            {
                // url is hash-indexed (2048) with model-wide index ID 4. Index IDs 2 and 3 belong
                // to no property in this model, and only IDs up to the last index ID, 5, are valid
                // here.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("url", 9);
                propertyBuilder.id(2, 7283976795769244077L)
                        .flags(2048)
                        .indexId(4, 3744637945258977456L);
            }
            {
                // local_path is a nullable String whose ID 3 is also LocalResource's last property
                // ID.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("local_path", 9);
                propertyBuilder.id(3, 2017347591994092684L);
            }
            entityBuilder.entityDone();
        }

        {
            // ProcessMessage has entity ID 7 and 23 properties. Its lowest property ID is 3 and
            // its highest is 35, so twelve numbers in 1 to 35 belong to no property. It has fewer
            // fields than the four message entities and a different ID setup.
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ProcessMessage");
            entityBuilder.id(7, 4143291868296844269L).lastPropertyId(35, 1601653082926610437L);
            entityBuilder.flags(1);
            {
                // Unlike the message entities, ProcessMessage uses a store-assigned Long id (flag
                // 1 only, property ID 22) rather than an assignable message_id. The uuid below
                // stays a nullable String.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
                propertyBuilder.id(22, 3543897227494683992L)
                        .flags(1);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("uuid", 9);
                propertyBuilder.id(25, 1387457966042153339L);
            }
            {
                // type is a NOT_NULL Int here, while ChatBase and TreeholeChat store their type as
                // a String.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("type", 5);
                propertyBuilder.id(23, 5241023087436306415L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("item_type", 9);
                propertyBuilder.id(33, 1077255549947238003L);
            }
            {
                // item_id holds ID 35, the highest in ProcessMessage, even though it is declared
                // fifth. Its UID is the last-property pair, so a new property would take 36.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("item_id", 9);
                propertyBuilder.id(35, 1601653082926610437L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("target_id", 9);
                propertyBuilder.id(24, 4451729896480309325L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("from_user_id", 9);
                propertyBuilder.id(3, 2577262017677471299L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("text", 9);
                propertyBuilder.id(7, 7425021708945631277L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("image_url", 9);
                propertyBuilder.id(8, 8711193968599582157L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("image_width", 5);
                propertyBuilder.id(26, 2916873364128919678L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("image_height", 5);
                propertyBuilder.id(27, 7296510922574928579L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("voice_url", 9);
                propertyBuilder.id(9, 8616796972724028453L);
            }
            {
                // voice_duration is a NOT_NULL Float with ID 19, placed after voice_url (ID 9).
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("voice_duration", 7);
                propertyBuilder.id(19, 3896045741001836649L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_id", 9);
                propertyBuilder.id(34, 7120659415852415360L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_url", 9);
                propertyBuilder.id(28, 1563282755162027264L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_mime", 9);
                propertyBuilder.id(29, 6564818764115764612L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_name", 9);
                propertyBuilder.id(30, 6682537284295251036L);
            }
            {
                // file_size (31) is a NOT_NULL Long, and create_time_usec (17) after it is
                // NOT_NULL too.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_size", 6);
                propertyBuilder.id(31, 2129533267444282302L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("create_time_usec", 6);
                propertyBuilder.id(17, 4162172252602532496L)
                        .flags(4);
            }
            {
                // reply_message_id is a NOT_NULL Long. The three reply strings after it run in
                // descending ID order, 16, 15 and 14.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_message_id", 6);
                propertyBuilder.id(13, 9167434781255921668L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_user_id", 9);
                propertyBuilder.id(16, 3496631421304620307L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_user_name", 9);
                propertyBuilder.id(15, 645013680151673867L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_message_text", 9);
                propertyBuilder.id(14, 4748049549983371657L);
            }
            // Closes ProcessMessage after 23 property blocks.
            entityBuilder.entityDone();
        }

        {
            // TreeholeMessage has entity ID 9 and the same 62 properties as ChannelMessage, with
            // IDs 1 to 62 and no gaps. Its last pair is user_color's at 62.
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TreeholeMessage");
            entityBuilder.id(9, 6637300465638008504L).lastPropertyId(62, 444259802100721034L);
            entityBuilder.flags(1);
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("uuid", 9);
                propertyBuilder.id(1, 5443863532746430398L);
            }
            {
                // message_id takes ID 2 and flags 129, so TreeholeMessage objects are keyed by
                // caller-supplied message numbers like the other three message entities.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("message_id", 6);
                propertyBuilder.id(2, 5897527657148922589L)
                        .flags(129);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("from_user_id", 9);
                propertyBuilder.id(3, 324827633217176468L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("to_user_id", 9);
                propertyBuilder.id(4, 4093452303741475735L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("chat_id", 9);
                propertyBuilder.id(5, 2941144789429596913L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("group_id", 9);
                propertyBuilder.id(6, 8475977227934293961L);
            }
            {
                // channel_id (59), circle_id (60) and is_featured (61) hold this entity's highest
                // IDs apart from user_color. The IDs before them stay in sequence from 1 to 58.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("channel_id", 9);
                propertyBuilder.id(59, 4903044820589786984L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("circle_id", 9);
                propertyBuilder.id(60, 3064416492311557821L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("is_featured", 1);
                propertyBuilder.id(61, 7554793536792208622L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("text", 9);
                propertyBuilder.id(7, 5282570084371585001L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("system_message_type", 9);
                propertyBuilder.id(8, 7007063646046456862L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("local_res", 9);
                propertyBuilder.id(9, 2268339300803627453L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("create_time_usec", 6);
                propertyBuilder.id(10, 1273881935907742788L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("read_time", 6);
                propertyBuilder.id(11, 3629434516884302579L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("status", 5);
                propertyBuilder.id(12, 2624025667196839403L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("item_type", 9);
                propertyBuilder.id(13, 2724255143132564115L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("item_id", 9);
                propertyBuilder.id(14, 1859061105431447728L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("image_url", 9);
                propertyBuilder.id(15, 6208577718350686839L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("thumbnail_url", 9);
                propertyBuilder.id(16, 3868058670877341051L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("image_width", 5);
                propertyBuilder.id(17, 2135882961280314367L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("image_height", 5);
                propertyBuilder.id(18, 7456945682737001781L)
                        .flags(4);
            }
            {
                // voice_duration is a NOT_NULL Float with ID 19. Unlike GroupMessage and Message,
                // this block keeps voice fields in ID order.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("voice_duration", 7);
                propertyBuilder.id(19, 4136463576819621844L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("voice_url", 9);
                propertyBuilder.id(20, 8207830483274084154L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("hongbao_id", 9);
                propertyBuilder.id(21, 8352986749855892212L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("remark", 9);
                propertyBuilder.id(22, 9103205262155870972L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("open_num", 5);
                propertyBuilder.id(23, 6723840847717219827L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("expire_time", 6);
                propertyBuilder.id(24, 5839814363854668039L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("opened", 1);
                propertyBuilder.id(25, 7443496282459932453L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("coin", 9);
                propertyBuilder.id(26, 7038097249200750720L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("amount", 9);
                propertyBuilder.id(27, 8860886346261250906L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("title", 9);
                propertyBuilder.id(28, 746260017643699409L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("headline", 9);
                propertyBuilder.id(29, 2534813984206123683L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("content", 9);
                propertyBuilder.id(30, 3804863598395005752L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("url", 9);
                propertyBuilder.id(31, 7292308848358522554L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("blog_time", 6);
                propertyBuilder.id(32, 8216622777332675640L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("blog_id", 9);
                propertyBuilder.id(33, 7854695851709615009L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("blog_name", 9);
                propertyBuilder.id(34, 3919349436621878624L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("blog_avatar", 9);
                propertyBuilder.id(35, 946672482727672889L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_id", 9);
                propertyBuilder.id(36, 7637596615395600168L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_url", 9);
                propertyBuilder.id(37, 5570814969203194866L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_mime", 9);
                propertyBuilder.id(38, 4763982369374149941L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_name", 9);
                propertyBuilder.id(39, 5546478618767292860L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_size", 6);
                propertyBuilder.id(40, 1881454376349050259L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("from_user_avatar", 9);
                propertyBuilder.id(41, 6050429881950745309L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("from_user_name", 9);
                propertyBuilder.id(42, 2431108355344661957L);
            }
            {
                // user_color holds ID 62 and matches the last-property pair. A new TreeholeMessage
                // property would take 63.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("user_color", 9);
                propertyBuilder.id(62, 444259802100721034L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_message_id", 6);
                propertyBuilder.id(43, 6473308428484725227L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_message_text", 9);
                propertyBuilder.id(44, 4827207004316098482L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_user_name", 9);
                propertyBuilder.id(45, 2724339863847975408L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_user_id", 9);
                propertyBuilder.id(46, 4469959027960845413L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_id", 9);
                propertyBuilder.id(47, 1661608750120967573L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_url", 9);
                propertyBuilder.id(48, 1428286325868562095L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_title", 9);
                propertyBuilder.id(49, 2724857282561803879L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_summary", 9);
                propertyBuilder.id(50, 6627440626684268316L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_picture_url", 9);
                propertyBuilder.id(51, 355575784844399404L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("cid", 9);
                propertyBuilder.id(52, 6510746127140478384L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("candy_id", 9);
                propertyBuilder.id(53, 938642774265635528L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("candy_title", 9);
                propertyBuilder.id(54, 1232035169135551467L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("invitation_id", 9);
                propertyBuilder.id(55, 2485485049444646160L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("group_unique_id", 9);
                propertyBuilder.id(56, 3755822195840852081L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("group_name", 9);
                propertyBuilder.id(57, 8060537388617487542L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("group_avatar", 9);
                propertyBuilder.id(58, 5999548456443684933L);
            }
            // Closes TreeholeMessage after 62 property blocks, the same number as its last
            // property ID.
            entityBuilder.entityDone();
        }

        {
            // Message has entity ID 2 and the same 62 properties as the other message entities.
            // Its IDs run 2 to 65 with 24 and 40 unused, and no property has ID 1. The last pair
            // is user_color's at 65.
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Message");
            entityBuilder.id(2, 4921344964846983425L).lastPropertyId(65, 8500113979774063999L);
            entityBuilder.flags(1);
            {
                // uuid starts at property ID 2, since no Message property uses ID 1. It is a
                // nullable String, not the ID.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("uuid", 9);
                propertyBuilder.id(2, 6310179234914149367L);
            }
            {
                // message_id has ID 3 and flags 129 (1 + 128), so message numbers supplied by the
                // caller become the stored keys.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("message_id", 6);
                propertyBuilder.id(3, 2491506641942957550L)
                        .flags(129);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("from_user_id", 9);
                propertyBuilder.id(4, 6726181973721598850L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("to_user_id", 9);
                propertyBuilder.id(5, 6516887095716980051L);
            }
            {
                // chat_id takes ID 16, out of sequence with the neighbouring from_user_id (4),
                // to_user_id (5) and group_id (6).
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("chat_id", 9);
                propertyBuilder.id(16, 6332161165168066681L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("group_id", 9);
                propertyBuilder.id(6, 347240189837332912L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("channel_id", 9);
                propertyBuilder.id(62, 6226128825810666597L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("circle_id", 9);
                propertyBuilder.id(63, 167107534100982108L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("is_featured", 1);
                propertyBuilder.id(64, 1497072425181051680L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("text", 9);
                propertyBuilder.id(7, 3840020487429044729L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("system_message_type", 9);
                propertyBuilder.id(11, 1835713310132781018L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("local_res", 9);
                propertyBuilder.id(15, 5645644487375867155L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("create_time_usec", 6);
                propertyBuilder.id(12, 5519286449628973739L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("read_time", 6);
                propertyBuilder.id(13, 8751236553671574611L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("status", 5);
                propertyBuilder.id(17, 646666872533335225L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("item_type", 9);
                propertyBuilder.id(26, 9109151555390997232L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("item_id", 9);
                propertyBuilder.id(27, 2206461567320780329L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("image_url", 9);
                propertyBuilder.id(8, 4814424193466858338L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("thumbnail_url", 9);
                propertyBuilder.id(45, 2661679277247965279L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("image_width", 5);
                propertyBuilder.id(30, 797923366045881071L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("image_height", 5);
                propertyBuilder.id(31, 4354805607046238153L)
                        .flags(4);
            }
            {
                // voice_duration is a NOT_NULL Float with ID 14, declared among image and voice
                // fields numbered 30, 31 and 9.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("voice_duration", 7);
                propertyBuilder.id(14, 1882157184789284882L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("voice_url", 9);
                propertyBuilder.id(9, 1414114672480283886L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("hongbao_id", 9);
                propertyBuilder.id(10, 5088875076016460405L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("remark", 9);
                propertyBuilder.id(22, 6526596119743284389L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("open_num", 5);
                propertyBuilder.id(43, 3872523805500712583L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("expire_time", 6);
                propertyBuilder.id(23, 736475048585030137L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("opened", 1);
                propertyBuilder.id(25, 7350443449253363557L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("coin", 9);
                propertyBuilder.id(28, 2904132055992788365L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("amount", 9);
                propertyBuilder.id(29, 5935949984998639180L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("title", 9);
                propertyBuilder.id(32, 5246843629495671750L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("headline", 9);
                propertyBuilder.id(33, 3414175452077293292L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("content", 9);
                propertyBuilder.id(34, 5985892804146789318L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("url", 9);
                propertyBuilder.id(35, 3238543276229482718L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("blog_time", 6);
                propertyBuilder.id(51, 198855219818565845L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("blog_id", 9);
                propertyBuilder.id(52, 7999182571760621900L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("blog_name", 9);
                propertyBuilder.id(53, 6900738216805290725L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("blog_avatar", 9);
                propertyBuilder.id(54, 5918848401545599474L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_id", 9);
                propertyBuilder.id(44, 3881030794282403214L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_url", 9);
                propertyBuilder.id(36, 3080838699998271575L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_mime", 9);
                propertyBuilder.id(37, 24938949990762028L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_name", 9);
                propertyBuilder.id(38, 1349796590468418407L);
            }
            {
                // file_size (39) is a NOT_NULL Long. ID 40 is unused, so from_user_avatar follows
                // at 41.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("file_size", 6);
                propertyBuilder.id(39, 3751274546100504866L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("from_user_avatar", 9);
                propertyBuilder.id(41, 8886767154713228062L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("from_user_name", 9);
                propertyBuilder.id(42, 3980629135478046560L);
            }
            {
                // user_color holds ID 65, the highest property ID in the whole model. It matches
                // this entity's last-property pair, so a new Message property would take 66.
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("user_color", 9);
                propertyBuilder.id(65, 8500113979774063999L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_message_id", 6);
                propertyBuilder.id(18, 4511445532997383294L)
                        .flags(4);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_message_text", 9);
                propertyBuilder.id(19, 2504758147979724890L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_user_name", 9);
                propertyBuilder.id(20, 1490076708992089640L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("reply_user_id", 9);
                propertyBuilder.id(21, 2326391281570206166L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_id", 9);
                propertyBuilder.id(46, 1536515768629982918L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_url", 9);
                propertyBuilder.id(47, 2936566605127442129L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_title", 9);
                propertyBuilder.id(48, 8683002778435455713L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_summary", 9);
                propertyBuilder.id(49, 4041572492431092652L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("share_picture_url", 9);
                propertyBuilder.id(50, 6108732741701652506L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("cid", 9);
                propertyBuilder.id(55, 2797095490171738557L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("candy_id", 9);
                propertyBuilder.id(56, 1012958851230448145L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("candy_title", 9);
                propertyBuilder.id(57, 562998131406451295L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("invitation_id", 9);
                propertyBuilder.id(58, 8290612621399323668L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("group_unique_id", 9);
                propertyBuilder.id(61, 433028722426864753L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("group_name", 9);
                propertyBuilder.id(59, 1326990556604269244L);
            }
            {
                ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("group_avatar", 9);
                propertyBuilder.id(60, 1151432450142389683L);
            }
            // Closes Message, the fourteenth and last entity, after 62 property blocks.
            entityBuilder.entityDone();
        }

        // build() serializes the model-wide last-ID values and all fourteen entity descriptions
        // into one byte array. builder() passes that array to the BoxStoreBuilder constructor.
        return modelBuilder.build();
    }
}
