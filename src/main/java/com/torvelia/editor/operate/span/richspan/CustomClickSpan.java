/*
 * A clickable text span that opens an app page for the linked item when tapped, without
 * underlining its text. applyModel copies one item out of a RichModel based on the model's type.
 * onClick then uses this span's own type field to pick a start method. Each start method builds an
 * IBaseLink from level codes and relation parameters and passes it to BundleBuilder for
 * navigation. applyModel does not set type, so it must already match through the constructor or
 * the field.
 */
package com.torvelia.editor.operate.span.richspan;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torvelia.base.indicator.BundleBuilder;
import com.torvelia.data.model.bean.Article;
import com.torvelia.data.model.bean.IBaseLink;
import com.torvelia.data.model.bean.InvDataEntity;
import com.torvelia.data.model.bean.RelationParams;
import com.torvelia.data.model.bean.ToolListItem;
import com.torvelia.data.model.bean.ucenter.TopicBean;
import com.torvelia.editor.model.RichModel;
import com.torvelia.editor.model.panel.LinkModel;

public class CustomClickSpan extends ClickableSpan {

    /**
     * Selects the click action: 2 link, 3 tool, 4 article, 5 topic, 6 post. Any other value makes
     * clicks do nothing.
     */
    public int type;
    public ToolListItem toolItem;
    public int start;
    public int end;
    public LinkModel linkModel;
    public TopicBean anthologyData;
    public InvDataEntity postData;
    public Article artData;

    public CustomClickSpan(){}
    public CustomClickSpan(int type){
        this.type=type;
    }

    @Override
    public void onClick(View view) {

        // The view's context is passed on so navigation starts from the screen that hosts the
        // text.
        if(type== 3){
            startToolPage(toolItem, view.getContext());
        }else if(type == 2){
            startLinkPage(linkModel,view.getContext());
        }else if(type == 4){
            startArticlePage(artData,view.getContext());
        }else if(type == 5){
            startTopicPage(anthologyData,view.getContext());
        }else if(type == 6){
            startPostPage(postData,view.getContext());
        }
    }


    private void startToolPage(ToolListItem itemBean,Context context){
        // With no item stored, for example when applyModel saw another type, the click is silently
        // ignored.
        if(itemBean==null)return;
        IBaseLink iBaseLink=new IBaseLink();
        iBaseLink.setLevel1("16");
        iBaseLink.setLevel2("-1");
        RelationParams relationParams=new RelationParams();
        // Tool pages carry both the tool url and its id in the relation parameters.
        relationParams.setRelation_url(itemBean.getTool_url());
        relationParams.setTool_id(itemBean.getTool_id());
        iBaseLink.setRelation_param(relationParams);
        BundleBuilder.create().goToTargetPager(context,iBaseLink);
    }

    public void applyModel(RichModel model) {
        // Only the field for model.type is copied. The other item fields keep whatever they held
        // before.
        if(model.type==3){
            this.toolItem=model.toolItem;
        }else if(model.type == 2){
            this.linkModel=model.linkModel;
            // The same LinkModel object the RichModel holds is changed here, and it must be
            // non-null.
            linkModel.type = 1;
        }else if(model.type == 4){
            this.artData=model.art_data;
        }else if(model.type == 5){
            this.anthologyData=model.topicBean;
        }else if(model.type == 6){
            this.postData=model.invData;
        }
    }

    private void startLinkPage(LinkModel linkModel,Context context ) {
        if(linkModel==null)return;
        IBaseLink iBaseLink = new IBaseLink();
        iBaseLink.setLevel1("0");
        iBaseLink.setLevel2("-1");
        RelationParams relationParams = new RelationParams();
        // Only the url travels with a link; level1 is "0" here.
        relationParams.setRelation_url(linkModel.url);
        iBaseLink.setRelation_param(relationParams);
        BundleBuilder.create().goToTargetPager(context, iBaseLink);
    }

    private void startArticlePage(Article art_data,Context context) {
        if(art_data == null)
            return;
        String level1="2";
        // For example, an article whose getType() returns 2 is sent with level1 "3", and any other
        // type with "2".
        if(art_data.getType()==2){
            level1="3";
        }
        IBaseLink iBaseLink=new IBaseLink();
        iBaseLink.setLevel1(level1);
        iBaseLink.setLevel2("-1");
        RelationParams relationParams=new RelationParams();
        relationParams.setArt_id(art_data.getArt_id());
        iBaseLink.setRelation_param(relationParams);
        BundleBuilder.create().goToTargetPager(context,iBaseLink);
    }

    private void startTopicPage(TopicBean anthologyData,Context context) {
        if(anthologyData == null)
            return;
        IBaseLink iBaseLink=new IBaseLink();
        iBaseLink.setLevel1("13");
        iBaseLink.setLevel2("-1");
        RelationParams relationParams=new RelationParams();
        // Topics are identified to the target page by their course id.
        relationParams.setCourse_id(anthologyData.getCourse_id());
        iBaseLink.setRelation_param(relationParams);
        BundleBuilder.create().goToTargetPager(context,iBaseLink);
    }

    private void startPostPage(InvDataEntity iBean,Context context){
        if(iBean == null)return;
        IBaseLink iBaseLink=new IBaseLink();
        iBaseLink.setLevel1("15");
        iBaseLink.setLevel2("-1");
        RelationParams relationParams=new RelationParams();
        // Posts are identified to the target page by their invi id.
        relationParams.setInvi_id(iBean.getInvi_id());
        iBaseLink.setRelation_param(relationParams);
        BundleBuilder.create().goToTargetPager(context,iBaseLink);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass is not called, so the link colour is not applied and the text keeps its
        // normal colour without underline.
        ds.setUnderlineText(false);
    }
}
