// PollsTap's cloud code: the functions the app calls, the Activity rows its notification
// screens read, and the UserProfile pointers its lists read. Users are named by username
// everywhere, as the app stores them.
const master = { useMasterKey: true };

function findUser(username) {
  return new Parse.Query(Parse.User).equalTo('username', username).first(master);
}

function findProfile(username) {
  return new Parse.Query('Profiles').equalTo('User', username).first(master);
}

// One Activity row from the actor, shared by its receivers: each gets it in their Activity
// relation and their notify flag set. Nobody is notified of their own act.
async function notify(actor, usernames, fields) {
  const names = [...new Set(usernames)].filter((name) => name && name !== actor);
  if (names.length === 0) return;
  const users = await new Parse.Query(Parse.User).containedIn('username', names).limit(10000).find(master);
  if (users.length === 0) return;
  const activity = new Parse.Object('Activity');
  activity.set(fields);
  activity.set({ User: actor, read: false, TotalReaders: users.length });
  const profile = await findProfile(actor);
  if (profile) activity.set('UserProfile', profile);
  await activity.save(null, master);
  for (const user of users) {
    user.relation('Activity').add(activity);
    user.set('notify', true);
  }
  await Parse.Object.saveAll(users, master);
}

// The writes of UniversalBoothView's follow and unfollow, for any user: GroupMembers and
// TotalMembers on the booth, GroupFollowing on the user. The count moves only on a change.
async function setMember(username, boothId, join) {
  const user = await findUser(username);
  if (!user) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'No such user.');
  const booth = await new Parse.Query('Groups').get(boothId, master);
  const members = booth.relation('GroupMembers');
  const wasMember = await members.query().equalTo('objectId', user.id).first(master);
  if (join) {
    members.add(user);
    user.relation('GroupFollowing').add(booth);
  } else {
    members.remove(user);
    user.relation('GroupFollowing').remove(booth);
  }
  if (join !== Boolean(wasMember)) booth.increment('TotalMembers', join ? 1 : -1);
  await booth.save(null, master);
  await user.save(null, master);
  return booth;
}

Parse.Cloud.define('followBooth', async ({ params }) => {
  await setMember(params.user, params.booth_id, true);
  return 'followed';
});

Parse.Cloud.define('addBoothMember', async ({ params }) => {
  const booth = await setMember(params.user, params.booth_id, true);
  await notify(params.who_added, [params.user],
    { Type: 'booth_add', Group: booth.get('GroupName'), GroupId: booth.id });
  return 'added';
});

Parse.Cloud.define('removeBoothMember', async ({ params }) => {
  await setMember(params.user, params.booth_id, false);
  return 'removed';
});

Parse.Cloud.define('sendInvites', async ({ params }) => {
  await notify(params.user, params.invited_users || [],
    { Type: 'poll_invite', post: params.question, PostId: params.post_id });
  return 'sent';
});

// Notifications, made on an object's first save only.
function getPost(postId) {
  return new Parse.Query('Posts').get(postId, master);
}

Parse.Cloud.afterSave('Polls', async ({ object, original }) => {
  if (original) return;
  const post = await getPost(object.get('objectIdPolled'));
  await notify(object.get('polledUser'), [post.get('User')],
    { Type: 'polled', post: post.get('Question'), PostId: post.id });
});

Parse.Cloud.afterSave('Friends', async ({ object, original }) => {
  if (original) return;
  await notify(object.get('friendOf'), [object.get('username')], { Type: 'user_follow' });
});

Parse.Cloud.afterSave('Likes', async ({ object, original }) => {
  if (original) return;
  const post = await getPost(object.get('post_id'));
  await notify(object.get('user'), [post.get('User')],
    { Type: 'like', post: post.get('Question'), PostId: post.id });
});

Parse.Cloud.afterSave('Comments', async ({ object, original }) => {
  if (original) return;
  const post = await getPost(object.get('post_id'));
  const fields = { post: post.get('Question'), PostId: post.id, comment: object.get('comment') };
  await notify(object.get('user'), [post.get('User')], { ...fields, Type: 'comment' });
  await notify(object.get('user'), object.get('Mentions') || [], { ...fields, Type: 'comment_mention' });
});

// A new post goes to the poster's followers, or in a booth to its admin and members.
Parse.Cloud.afterSave('Posts', async ({ object, original }) => {
  if (original) return;
  const fields = { post: object.get('Question'), PostId: object.id };
  const boothId = object.get('GroupId');
  if (boothId && boothId.trim()) {
    const booth = await new Parse.Query('Groups').get(boothId, master);
    const members = await booth.relation('GroupMembers').query().limit(10000).find(master);
    await notify(object.get('User'), [booth.get('Admin'), ...members.map((u) => u.get('username'))],
      { ...fields, Type: 'group_post', Group: booth.get('GroupName'), GroupId: booth.id });
  } else {
    const follows = await new Parse.Query('Friends').equalTo('username', object.get('User')).limit(10000).find(master);
    await notify(object.get('User'), follows.map((f) => f.get('friendOf')), { ...fields, Type: 'public_post' });
  }
});

// Deleting a booth deletes its polls, as BoothView's delete dialog says.
Parse.Cloud.afterDelete('Groups', async ({ object }) => {
  const posts = await new Parse.Query('Posts').equalTo('GroupId', object.id).limit(10000).find(master);
  await Parse.Object.destroyAll(posts, master);
});

// The acting user's Profiles row, which the client never sets on these classes.
async function setProfile(object, field, username) {
  if (object.get(field) || !username) return;
  const profile = await findProfile(username);
  if (profile) object.set(field, profile);
}

Parse.Cloud.beforeSave('Likes', ({ object }) => setProfile(object, 'UserProfile', object.get('user')));
Parse.Cloud.beforeSave('Comments', ({ object }) => setProfile(object, 'UserProfile', object.get('user')));
Parse.Cloud.beforeSave('Polls', ({ object }) => setProfile(object, 'UserProfile', object.get('polledUser')));
Parse.Cloud.beforeSave('Friends', async ({ object }) => {
  await setProfile(object, 'UserProfile', object.get('friendOf'));
  await setProfile(object, 'UserProfile2', object.get('username'));
});
