/*
 * Edits the artist material screen for a seed user marked as an artist, saves it, and reopens the
 * screen to check that every field came back. Each choice is made as a user makes it: bottom
 * selection screens, province and city lists, a sex dialog, a date picker, and sub-screens for
 * experience, pictures, videos and links. Each sub-screen is answered through Screens.answer and
 * closed with its title bar's right view. A second test covers an upload answered without an
 * address and a profile load that fails or returns no data. openMaterial waits for the loaded name
 * before any edit, so the form is not filled before the server's profile arrives.
 */
package com.quaviren.debut.activity.personal;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.server.StubServer;
import com.wxc.library.TitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The artist edits the artist material, saves it and sees it again. */
public class StarMaterialActivityTest extends AppTestCase {

    @Test
    public void editedMaterialIsSavedAndShownWhenTheScreenReopens() throws Exception {
        final StarMaterialActivity material = openMaterial();
        final EditText name = material.findViewById(R.id.starMaterial_name);

        // The head image comes from the picker folder set up in openMaterial.
        Screens.pickImage(material, R.id.starMaterial_headLy);
        name.setText("星星");
        material.findViewById(R.id.starMaterial_sexLy).performClick();
        Screens.choose("男");
        material.findViewById(R.id.starMaterial_birthdayLy).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May and the reopened screen shows
        // 1996-5-20.
        date.updateDate(1996, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        material.findViewById(R.id.starMaterial_addressLy).performClick();
        // The province screen itself starts the city screen for a result. The nested answer
        // therefore finishes the city screen first and then the province screen.
        Screens.answer(material, province -> {
            Screens.tapRow((ListView) province.findViewById(R.id.selectProvince_listView), "广东省");
            Screens.answer(province, city -> Screens.tapRow((ListView) city.findViewById(R.id.selectProvince_listView), "深圳市"));
        });
        ((EditText) material.findViewById(R.id.starMaterial_college)).setText("北京电影学院");
        material.findViewById(R.id.starMaterial_professionalLy).performClick();
        Screens.answer(material, select -> Screens.tapRow((ListView) select.findViewById(R.id.select_listView), "演员"));
        bottomChoice(material, R.id.starMaterial_heightLy, "172cm");
        bottomChoice(material, R.id.starMaterial_weightLy, "55kg");
        bottomChoice(material, R.id.starMaterial_constellationLy, "双子座");
        bottomChoice(material, R.id.starMaterial_bloodLy, "AB型");
        material.findViewById(R.id.starMaterial_experienceLy).performClick();
        Screens.answer(material, experience -> {
            ((EditText) experience.findViewById(R.id.addExperience_content)).setText("主演网络剧《星光》");
            ((TitleBar) experience.findViewById(R.id.addExperience_titleBar)).getRightView().performClick();
        });

        // two pictures added, the first removed again
        material.findViewById(R.id.starMaterial_pictureLy).performClick();
        Screens.answer(material, pictures -> {
            RecyclerView list = pictures.findViewById(R.id.addPicture_recyclerView);
            // The picture list starts with one empty row, so the first image is picked into row 0
            // before the add button makes row 1.
            Screens.pickImage(pictures, Screens.row(list, 0).findViewById(R.id.addPicture_item_img));
            pictures.findViewById(R.id.addPicture_add).performClick();
            Screens.pickImage(pictures, Screens.row(list, 1).findViewById(R.id.addPicture_item_img));
            // Removing row 0 leaves only the second picture, one item in all.
            Screens.row(list, 0).findViewById(R.id.addPicture_item_delete).performClick();
            assertEquals(1, list.getAdapter().getItemCount());
            ((TitleBar) pictures.findViewById(R.id.addPicture_titleBar)).getRightView().performClick();
        });
        material.findViewById(R.id.starMaterial_videoLy).performClick();
        Screens.answer(material, videos -> {
            RecyclerView list = videos.findViewById(R.id.addVideo_recyclerView);
            // The video row gets its thumbnail from the picker and has its link typed in.
            Screens.pickImage(videos, Screens.row(list, 0).findViewById(R.id.addVideo_item_thumb));
            ((EditText) Screens.row(list, 0).findViewById(R.id.addVideo_item_link)).setText("http://v.example/1");
            ((TitleBar) videos.findViewById(R.id.addVideo_titleBar)).getRightView().performClick();
        });
        // three links added, the first removed again
        material.findViewById(R.id.starMaterial_introductionLy).performClick();
        Screens.answer(material, links -> {
            RecyclerView list = links.findViewById(R.id.addIntroduce_recyclerView);
            String[] titles = {"旧链接", "微博", "抖音"};
            for (int i = 0; i < titles.length; i++) {
                // Row 0 already exists, so add is tapped only for the second and third titles.
                if (i > 0) links.findViewById(R.id.addIntroduce_add).performClick();
                ((EditText) Screens.row(list, i).findViewById(R.id.adapter_addIntroduce_name)).setText(titles[i]);
                ((EditText) Screens.row(list, i).findViewById(R.id.adapter_addIntroduce_link)).setText("http://link.example/" + i);
            }
            // Inside the introduce rows the delete view has the addVideo_item_delete id; tapping
            // it in row 0 drops the first link.
            Screens.row(list, 0).findViewById(R.id.addVideo_item_delete).performClick();
            // Lays the list out again after the removal, before the save tap.
            Screens.row(list, 0);
            ((TitleBar) links.findViewById(R.id.addIntroduce_titleBar)).getRightView().performClick();
        });

        ((TitleBar) material.findViewById(R.id.starMaterial_titleBar)).getRightView().performClick();
        // Saving uploads and posts the material, and the screen closes when done.
        waitUntil(material::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        JSONObject user = server.users.get("1");
        // The head image field holds the address the stub server gave the upload.
        assertTrue(user.getString("ico").startsWith(server.base() + "/img/"));

        final StarMaterialActivity again = Robolectric.buildActivity(StarMaterialActivity.class).setup().get();
        final TextView sex = again.findViewById(R.id.starMaterial_sex);
        // The sex label filling in signals that the reopened screen's profile request has
        // answered.
        waitUntil(() -> sex.getText().length() > 0);
        assertEquals("星星", text(again, R.id.starMaterial_name));
        assertEquals("男", sex.getText().toString());
        assertEquals("1996-5-20", text(again, R.id.starMaterial_birthday));
        assertEquals("广东省深圳市", text(again, R.id.starMaterial_address));
        assertEquals("北京电影学院", text(again, R.id.starMaterial_college));
        assertEquals("演员", text(again, R.id.starMaterial_professional));
        assertEquals("172cm", text(again, R.id.starMaterial_height));
        assertEquals("55kg", text(again, R.id.starMaterial_weight));
        assertEquals("双子座", text(again, R.id.starMaterial_constellation));
        assertEquals("AB型", text(again, R.id.starMaterial_blood));
        assertEquals("主演网络剧《星光》", text(again, R.id.starMaterial_experience));
        // One picture and one video remain after the edits.
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.starMaterial_pictureRecyclerView)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.starMaterial_videoRecyclerView)).getAdapter().getItemCount());
        assertEquals("http://v.example/1", user.getJSONArray("video").getJSONObject(0).getString("v_link"));
        RecyclerView links = again.findViewById(R.id.starMaterial_introduceRecyclerView);
        // Two links remain, 微博 then 抖音. The stored second link keeps the index-2 address because
        // the first row was the one removed.
        assertEquals(2, links.getAdapter().getItemCount());
        assertEquals("微博", ((TextView) Screens.row(links, 0).findViewById(R.id.material_introduce_name)).getText().toString());
        assertEquals("抖音", ((TextView) Screens.row(links, 1).findViewById(R.id.material_introduce_name)).getText().toString());
        assertEquals("http://link.example/2", user.getJSONArray("wllink").getJSONObject(1).getString("link"));

        // saving what is already saved is told apart
        ((TitleBar) again.findViewById(R.id.starMaterial_titleBar)).getRightView().performClick();
        // A second save with nothing changed answers with the no-changes toast.
        waitUntil(() -> "未做任何修改！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the seed user's artist material once its name has arrived. */
    private StarMaterialActivity openMaterial() throws Exception {
        loginAsSeedUser();
        server.users.get("1").put("yiren", "1");
        Screens.pictureFolder("me.png");
        final StarMaterialActivity material = Robolectric.buildActivity(StarMaterialActivity.class).setup().get();
        final EditText name = material.findViewById(R.id.starMaterial_name);
        // 小星 is the seed user's name as served, so waiting for it ensures the form holds the
        // loaded profile.
        waitUntil(() -> name.getText().toString().equals("小星"));
        return material;
    }

    /**
     * Taps a form row and picks the entry with the given text in the bottom selection screen it
     * starts.
     */
    private static void bottomChoice(StarMaterialActivity material, int row, String choice) throws Exception {
        material.findViewById(row).performClick();
        Screens.answer(material, bottom -> Screens.tapItem((RecyclerView) bottom.findViewById(R.id.bottomSelect_recyclerView), choice));
    }

    private static String text(StarMaterialActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anUploadWithoutAddressIsReportedAndAnUnreadProfileClosesTheScreen() throws Exception {
        final StarMaterialActivity material = openMaterial();
        Screens.pickImage(material, R.id.starMaterial_headLy);
        // The upload route now answers success without an address, which the screen must treat as
        // a failed upload.
        server.route("/uploadImg.php", request -> StubServer.ok("上传成功", null));
        ((TitleBar) material.findViewById(R.id.starMaterial_titleBar)).getRightView().performClick();
        // The save shows a dialog while it works, and the dialog closing marks the end of the
        // attempt.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("图片上传失败！", ShadowToast.getTextOfLatestToast());
        // After the failed upload the screen stays open.
        assertFalse(material.isFinishing());

        // a profile that fails or can't be read leaves nothing blank to save over it
        server.route("/App/Usertwo/getuinfo", request -> StubServer.fail("系统繁忙"));
        final StarMaterialActivity failed = Robolectric.buildActivity(StarMaterialActivity.class).setup().get();
        // A failing profile request closes the screen with the server's message.
        waitUntil(failed::isFinishing);
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
        server.route("/App/Usertwo/getuinfo", request -> StubServer.ok(null));
        final StarMaterialActivity unread = Robolectric.buildActivity(StarMaterialActivity.class).setup().get();
        // A success answer with null data also closes the screen, with the profile-load failure
        // toast.
        waitUntil(unread::isFinishing);
        assertEquals("资料加载失败！", ShadowToast.getTextOfLatestToast());
    }
}
