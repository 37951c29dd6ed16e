package com.solvenor.storymaker.greendao;

import static org.junit.Assert.assertEquals;

import com.solvenor.storymaker.base.App;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favourites are rows of the greenDAO Favorite table that App opens, keyed by template. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteDaoTest {

    @Test
    public void favouriteIsStoredFoundAndReplacedByTemplate() {
        FavoriteDao dao = App.getInstance().getDaoSession().getFavoriteDao();
        dao.insert(new Favorite("t01", "travel"));
        dao.insertOrReplace(new Favorite("t01", "birthday"));
        dao.insert(new Favorite("t02", "travel"));

        List<Favorite> travel = dao.queryBuilder()
                .where(FavoriteDao.Properties.Collection.eq("travel")).list();
        assertEquals(1, travel.size());
        assertEquals("t02", travel.get(0).getTemplate());
        assertEquals("birthday", dao.load("t01").getCollection());
    }
}
