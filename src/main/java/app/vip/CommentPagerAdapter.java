/*
 * Pager adapter that shows one inflated comment card per entry in the comments list, filling in
 * the nickname and comment text. Each page's key object is the card view itself, so
 * instantiateItem, isViewFromObject and destroyItem all agree on that identity. The comments list
 * must be assigned before the pager asks for the count, because getCount reads its size directly.
 */
package app.vip;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.timetr.android.R;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

public final class CommentPagerAdapter extends PagerAdapter {

    public List<CommentItem> comments;

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view as the page key, so plain identity is enough to match a
        // view to its page.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CommentItem comment = comments.get(position);
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated without a parent and then added to the container by hand, because the pager
        // requires instantiateItem to attach the view itself.
        @SuppressLint("InflateParams")
        View commentView = inflater.inflate(R.layout.item_good_comment, null, false);
        ImageView viewAvator = commentView.findViewById(R.id.view_avator);
        TextView textNickName = commentView.findViewById(R.id.text_nick_name);
        TextView textComment = commentView.findViewById(R.id.text_comment);
        textNickName.setText(comment.nickName);
        textComment.setText(comment.content);
        // The view must be in the container before it is returned, or the pager would have nothing
        // to display for this position.
        container.addView(commentView);
        return commentView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view instantiateItem added, since the key object is that view.
        container.removeView((View) object);
    }
}
